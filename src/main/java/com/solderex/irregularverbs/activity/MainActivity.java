/*
 * Hosts the main verb screen: a tabbed ViewPager of VerbsFragment pages, a navigation drawer, a
 * toolbar search box and a panel that hides columns. Column flags and the sort mode sit in static
 * fields. Changes reach the pages by walking the fragment manager's fragments and refreshing each
 * VerbsFragment adapter, either by redrawing, by editing one verb in place or by a full reload.
 * Lifecycle callbacks also drive the banner ad, a one-time language dialog, a daily rate prompt
 * and a verb info dialog opened from a notification extra. onCreate checks the package name before
 * anything else and throws if it does not match.
 */
package com.solderex.irregularverbs.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.adapter.DrawerAdapter;
import com.solderex.irregularverbs.adapter.VerbsAdapter;
import com.solderex.irregularverbs.adapter.VerbsPagerAdapter;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.util.AdManager;
import com.solderex.irregularverbs.util.AnalyticsTracker;
import com.solderex.irregularverbs.util.AppUtils;
import com.solderex.irregularverbs.dialog.FontDialogFragment;
import com.solderex.irregularverbs.dialog.LangDialogFragment;
import com.solderex.irregularverbs.dialog.LearnModeDialogFragment;
import com.solderex.irregularverbs.dialog.SortDialogFragment;
import com.solderex.irregularverbs.dialog.VerbInfoDialog;
import com.solderex.irregularverbs.fragment.VerbsFragment;
import com.solderex.irregularverbs.model.DrawerItem;
import com.solderex.irregularverbs.model.Verb;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, LoadableActivity {

    public static final String logTag = MainActivity.class.getSimpleName();

    /**
     * Public and static, so they outlive the activity, but onCreate and the panel's closing branch
     * reset all four to true.
     */
    public static boolean showForm1;
    public static boolean showForm2;
    public static boolean showForm3;
    public static boolean showTranslation;

    /**
     * Static so a chosen sort survives a new activity instance; starts at 0 and changes only
     * through setSortMode.
     */
    private static int sortMode = 0;

    /**
     * Built in initProgressDialog and exposed for LoadableActivity; it cannot be cancelled by the
     * user, so whoever shows it must dismiss it.
     */
    private ProgressDialog progressDialog;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView drawerRecyclerView;
    private ViewPager viewPager;
    private SearchView searchView;
    private RelativeLayout hideColumnsPanel;

    private AdView adView;

    /**
     * Last non-null search text, starting empty; set before filtering so getQuery returns the text
     * now applied.
     */
    private String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a mismatch throws before any view is created.
        verifyPackageName();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        hideColumnsPanel = (RelativeLayout) findViewById(R.id.hide_columns_panel_relativeLayout);

        showForm1 = true;
        showForm2 = true;
        showForm3 = true;
        showTranslation = true;

        setupDrawer();
        setupViewPager();

        initProgressDialog();

        adView = (AdView) findViewById(R.id.adView);
        AdManager.setupBannerAd(this, adView);
    }

    private void verifyPackageName() {
        StringBuilder sb = new StringBuilder("sbrevralugerri.vedatikin.moc");
        // Strips ".debug" and maps "irregularverbspro" to "irregularverbs", so debug and pro
        // package names pass the same comparison as the base name.
        String name = getPackageName().replace(".debug", "").replace("irregularverbspro", "irregularverbs");
        // The literal is stored reversed and compared after sb.reverse(); any other package name
        // ends onCreate with a RuntimeException.
        if (!sb.reverse().toString().equals(name)) {
            throw new RuntimeException("Ho-Ho-Ho!!!");
        }
    }

    private void setupDrawer() {
        // Toolbar & action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The logo replaces the title, which is hidden on the line above.
        toolbar.setLogo(R.drawable.logo_title);
        toolbar.setContentInsetStartWithNavigation(0);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Drawer listener & toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);
        // This listener replaces the toggle's own click handling. Both branches hide the soft
        // keyboard first so it does not stay over the drawer or the list.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    AppUtils.hideKeyboard(MainActivity.this, getCurrentFocus());
                    drawerLayout.closeDrawers();
                } else {
                    AppUtils.hideKeyboard(MainActivity.this, getCurrentFocus());
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });

        // Drawer
        drawerRecyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // onClickDrawerEntry switches on each clicked view's tag, expecting an Integer from 0 to
        // 6.
        final List<DrawerItem> items = DrawerItem.createItems(this);
        DrawerAdapter adapter = new DrawerAdapter(this, items);
        drawerRecyclerView.setAdapter(adapter);
    }

    private void setupViewPager() {
        // View pager
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Two pages on each side of the current one stay alive, so the loops over getFragments
        // also reach neighbouring tabs.
        viewPager.setOffscreenPageLimit(2);

        VerbsPagerAdapter pagerAdapter = new VerbsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // TabLayout keeps its tab views inside its first child, so that strip is passed to restyle
        // the tab labels.
        App.typefaces.styleNestedTextViews((ViewGroup) tabLayout.getChildAt(0));
    }

    public void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setOwnerActivity(this);
        progressDialog.setMessage(getString(R.string.loading_please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With cancelable off, back and outside taps do not close the dialog.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag is set right after show is called, so the dialog does not come back even if the
        // user dismisses it without choosing.
        if (!App.isShownDialogChooseTranslation()) {
            LangDialogFragment dialog = new LangDialogFragment();
            dialog.show(getSupportFragmentManager(), LangDialogFragment.class.getSimpleName());
            App.setShownDialogChooseTranslation(true);
        }

        // The Cards and Preferences entries leave the drawer open when they start another screen,
        // so it is closed on return.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }

        // Passes false, so all of showRateDialog's checks apply.
        showRateDialog(false);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Runs after the ad resumes; the extra is removed once read, so later resumes show
        // nothing.
        showPendingVerbInfo();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Full reload of each page that already has verbs: loadVerbs refills the data, the adapter
     * redraws, then the search query is applied again so an active filter survives. Pages whose
     * adapter or verb list is still null are skipped.
     */
    public void reloadVerbsFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof VerbsFragment) {
                VerbsFragment verbsFragment = (VerbsFragment) fragment;
                VerbsAdapter adapter = verbsFragment.getAdapter();
                if (adapter != null && adapter.getVerbs() != null) {
                    verbsFragment.loadVerbs();
                    adapter.notifyDataSetChanged();
                    verbsFragment.applySearchQuery();
                }
            }
        }
    }

    /**
     * Only redraws and leaves the verb data alone, which is enough when just the static column
     * flags change.
     */
    public void notifyVerbsChanged() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof VerbsFragment) {
                VerbsFragment verbsFragment = (VerbsFragment) fragment;
                VerbsAdapter adapter = verbsFragment.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pages without a view are skipped because setupTitles needs the fragment's root view. Sizes
     * are recomputed in the adapter before the titles and rows are redrawn.
     */
    public void updateTextSizes() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof VerbsFragment) {
                VerbsFragment verbsFragment = (VerbsFragment) fragment;

                // Verbs adapter
                VerbsAdapter adapter = verbsFragment.getAdapter();
                if (adapter == null || verbsFragment.getView() == null) {
                    continue;
                }

                adapter.updateTextSizes();
                verbsFragment.setupTitles(verbsFragment.getView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The verb is looked up by id in every loaded tab, so a tab that does not hold it is left
     * unchanged.
     */
    public void setVerbProgress(int verbId, int progress) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof VerbsFragment) {
                VerbsFragment verbsFragment = (VerbsFragment) fragment;

                // Verb adapter
                VerbsAdapter adapter = verbsFragment.getAdapter();
                if (adapter == null || adapter.getVerbs() == null) {
                    continue;
                }

                Verb verb = adapter.getVerbsById().get(verbId);
                if (verb != null) {
                    verb.setProgress(progress);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pushes one verb's new colour to each page that has verb data, choosing per page between a
     * full reload and an in-place edit.
     */
    public void updateVerbColor(int verbId, int color) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof VerbsFragment) {
                VerbsFragment verbsFragment = (VerbsFragment) fragment;

                // Verbs adapter
                VerbsAdapter adapter = verbsFragment.getAdapter();
                if (adapter == null || adapter.getVerbs() == null) {
                    continue;
                }

                // Group 1 is reloaded as a whole instead of updating a single verb
                if (verbsFragment.getGroupId() == Const.GROUP_ID_FAVOURITES) {
                    verbsFragment.loadVerbs();
                    adapter.notifyDataSetChanged();
                    verbsFragment.applySearchQuery();
                } else {
                    // Other tabs only relabel the verb with that id in place.
                    Verb verb = adapter.getVerbsById().get(verbId);
                    if (verb != null) {
                        verb.setColor(color);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // SearchView
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The listener is this activity, so each keystroke reaches onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;

        // The drawer toggle gets the first chance at an item; only items it does not consume reach
        // the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            handled = true;
        } else {
            switch (item.getItemId()) {
                case R.id.action_learn:
                    LearnModeDialogFragment dialog = new LearnModeDialogFragment();
                    dialog.show(getSupportFragmentManager(), LearnModeDialogFragment.class.getSimpleName());
                    handled = true;
                    break;
                default:
                    handled = super.onOptionsItemSelected(item);
                    break;
            }
        }

        return handled;
    }

    public void onClickDrawerEntry(final View view) {
        // The tag must be an Integer: a null or differently typed tag makes this cast throw, and a
        // number outside 0–6 does nothing.
        switch ((int) view.getTag()) {
            case 0: // Cards
                Intent cardsIntent = new Intent(this, CardsActivity.class);
                cardsIntent.putExtra("verb_id", 0);
                cardsIntent.putExtra("group_id", Const.GROUP_ID_ALL_VERBS);
                startActivity(cardsIntent);
                AppUtils.animateScreenForward(this);

                // The interstitial is requested after the next screen starts, and the show is
                // tracked only when showInterstitial returns true.
                if (App.adManager.showInterstitial()) {
                    AnalyticsTracker.trackShow("Interstitial Ad: MainActivity-CardsActivity");
                }
                break;
            case 1: // Hide columns
                // The drawer closes so the panel that was just toggled is visible.
                toggleHideColumnsPanel();
                drawerLayout.closeDrawers();
                break;
            case 2: // Sort
                new SortDialogFragment().show(getSupportFragmentManager(), SortDialogFragment.class.getSimpleName());
                drawerLayout.closeDrawers();
                break;
            case 3: // Font
                new FontDialogFragment().show(getSupportFragmentManager(), FontDialogFragment.class.getSimpleName());
                drawerLayout.closeDrawers();
                break;
            case 4: // Preference
                Intent i = new Intent(this, PreferencesActivity.class);
                startActivity(i);
                AppUtils.animateScreenForward(this);

                if (App.adManager.showInterstitial()) {
                    AnalyticsTracker.trackShow("Interstitial Ad: MainActivity-PreferencesActivity");
                }
                break;
            case 5: // Rate
                AppUtils.openMarket(MainActivity.this, App.packageName);
                // Rating from the drawer turns off the automatic prompt, as the dialog's rate
                // button does.
                App.setShowRateUsDialog(false);
                break;
            case 6: // Pro
                // Opens the store page of a separate package and, like the Rate entry, leaves the
                // drawer open.
                AppUtils.openMarket(MainActivity.this, "com.exampledev.irregularverbspro");
                break;
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state is restored, so the icon matches whether the drawer was left open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle gets the new configuration too, so its icon is updated for it.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on every text change, so submit only hides the keyboard.
        AppUtils.hideKeyboard(MainActivity.this, getCurrentFocus());
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change filters all loaded pages. Empty text restores the full list through
        // resetFilter instead of filtering with an empty string.
        if (newText != null) {
            query = newText;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof VerbsFragment) {
                    VerbsFragment verbsFragment = (VerbsFragment) fragment;
                    VerbsAdapter adapter = verbsFragment.getAdapter();
                    if (adapter != null) {
                        if (newText.length() == 0) {
                            adapter.resetFilter();
                        } else {
                            adapter.filter(query);
                        }
                    }

                    // A null anywhere along this chain throws. The catch keeps the loop going, so
                    // the remaining pages are still filtered and scrolled to the top.
                    try {
                        verbsFragment.getRecyclerView().getLayoutManager().scrollToPosition(0);
                    } catch (Exception exception) {
                        // Ignore
                    }
                }
            }
        }

        return true;
    }

    private void toggleHideColumnsPanel() {
        // Opening sets each icon from the current flags before fading in. Closing sets all four
        // flags to true and redraws, so every column is back while the panel is hidden.
        if (hideColumnsPanel.getVisibility() != View.VISIBLE) { // Show columns
            updateColumnIcon(R.id.hide_form_1_imageView);
            updateColumnIcon(R.id.hide_form_2_imageView);
            updateColumnIcon(R.id.hide_form_3_imageView);
            updateColumnIcon(R.id.hide_translation_imageView);

            AppUtils.fadeIn(this, hideColumnsPanel);
            hideColumnsPanel.setVisibility(View.VISIBLE);
        } else { // Hide columns
            showForm1 = true;
            showForm2 = true;
            showForm3 = true;
            showTranslation = true;
            notifyVerbsChanged();

            AppUtils.fadeOut(this, hideColumnsPanel);
            hideColumnsPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Expects one of the four icon ids. Any other id changes no flag, but the icon update and
     * redraw below still run.
     */
    public void onClickHideColumn(View view) {
        switch (view.getId()) {
            case R.id.hide_translation_imageView: // Translation
                showTranslation = !showTranslation;
                break;
            case R.id.hide_form_1_imageView: // 1st form
                showForm1 = !showForm1;
                break;
            case R.id.hide_form_2_imageView: // 2nd form
                showForm2 = !showForm2;
                break;
            case R.id.hide_form_3_imageView: // 3rd form
                showForm3 = !showForm3;
                break;
        }

        updateColumnIcon(view.getId());
        notifyVerbsChanged();
    }

    /**
     * A shown column gets the *_invisible drawable and a hidden one gets *_visible. Unknown ids
     * match no case and change nothing.
     */
    public void updateColumnIcon(int id) {
        ImageView imageView = (ImageView) findViewById(id);
        switch (id) {
            case R.id.hide_translation_imageView: // Translation
                if (showTranslation) {
                    imageView.setImageResource(R.drawable.bt_set_trans_invisible);
                } else {
                    imageView.setImageResource(R.drawable.bt_set_trans_visible);
                }
                break;
            case R.id.hide_form_1_imageView: // 1st form
                if (showForm1) {
                    imageView.setImageResource(R.drawable.bt_set_form_invisible);
                } else {
                    imageView.setImageResource(R.drawable.bt_set_form_visible);
                }
                break;
            case R.id.hide_form_2_imageView: // 2nd form
                if (showForm2) {
                    imageView.setImageResource(R.drawable.bt_set_form_invisible);
                } else {
                    imageView.setImageResource(R.drawable.bt_set_form_visible);
                }
                break;
            case R.id.hide_form_3_imageView: // 3rd form
                if (showForm3) {
                    imageView.setImageResource(R.drawable.bt_set_form_invisible);
                } else {
                    imageView.setImageResource(R.drawable.bt_set_form_visible);
                }
                break;
        }
    }

    private void showPendingVerbInfo() {
        // Acts only when a notification verb id above 0 is stored and the intent carries
        // EXTRA_VERB_ID.
        if (App.getLastNotificationVerbId() > 0 && getIntent().hasExtra("EXTRA_VERB_ID")) {
            int verbId = getIntent().getIntExtra("EXTRA_VERB_ID", 0);
            // The extra is removed before comparing, so it is used at most once. Example: stored
            // 42 and extra 42 show the dialog for verb 42 and reset the stored id to 0. An extra
            // of 7 is dropped with no dialog, and 42 stays stored.
            getIntent().removeExtra("EXTRA_VERB_ID");
            if (verbId == App.getLastNotificationVerbId()) {
                new VerbInfoDialog(this, Const.GROUP_ID_ALL_VERBS, verbId).show();
                App.setLastNotificationVerbId(0);
            }
        }
    }

    /**
     * forced skips every check. Otherwise the prompt needs the flag on, at least one day since
     * install and since the last show, and a network connection. Example: installed 30 hours ago
     * and last shown 20 hours ago, 20 h is under 24 h, so it returns.
     */
    public void showRateDialog(boolean forced) {
        if (!forced) {
            if (!App.showRateUsDialog()) {
                return;
            }

            // One day, 86,400,000 ms, used for both waiting periods.
            long howMuchTime = TimeUnit.DAYS.toMillis(1);
            long currentTime = System.currentTimeMillis();
            long lastRateDialogShowTime = App.getLastRateUsShowTime();
            long installTime;

            // Get time at which our app was installed
            try {
                PackageInfo myInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                installTime = myInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // If the package info cannot be read, the prompt is skipped silently.
                return;
            }

            // Check that user has been using the app for howMuchTime value
            if (currentTime - installTime < howMuchTime) {
                return;
            }

            // Check that the rate dialog was not shown for howMuchTime value
            if (currentTime - lastRateDialogShowTime < howMuchTime) {
                return;
            }

            // Check that the app connected to the Internet
            if (!AppUtils.isNetworkConnected(this)) {
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.rate_us_title_dialog));
        builder.setMessage(getString(R.string.rate_us_body_dialog));
        builder.setPositiveButton(R.string.rate_us_rate_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                AppUtils.openMarket(MainActivity.this, App.packageName);
                App.setShowRateUsDialog(false);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.rate_us_later_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Set typeface for title
        TextView title = (TextView) alertDialog.findViewById(R.id.alertTitle);
        title.setTypeface(App.typefaces.getDialogTitleTypeface());

        // Update last rate dialog show time
        App.setLastRateUsShowTime(System.currentTimeMillis());
    }

    public static int getSortMode() {
        return sortMode;
    }

    public static void setSortMode(final int sortMode) {
        MainActivity.sortMode = sortMode;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
