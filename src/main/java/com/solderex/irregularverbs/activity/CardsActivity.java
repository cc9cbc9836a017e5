/*
 * Shows one group of verbs (all verbs or favourites) as swipeable cards in a tabbed ViewPager. The
 * same screen offers a popup to switch groups, a search box whose suggestions jump to a card, a
 * menu action that flips answer visibility, and an audio player that steps through the cards.
 * onCreate reads the group id, builds the pager with setupViewPager, and then builds the player
 * around that same pager and adapter. Player callbacks later use the options menu, which is stored
 * when it is inflated. A group switch rebuilds the adapter and must hand the new one to the
 * player.
 */
package com.solderex.irregularverbs.activity;

import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.adapter.CardPagerAdapter;
import com.solderex.irregularverbs.audio.VerbAudioPlayer;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.util.AppUtils;
import com.solderex.irregularverbs.util.ToastHelper;
import com.solderex.irregularverbs.fragment.CardFragment;
import com.solderex.irregularverbs.model.Verb;

import java.util.List;

public class CardsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    /**
     * Static, so the chosen group outlives this activity instance. The intent extra is removed
     * once read, so a later onCreate with the same intent keeps the group picked from the popup
     * instead of resetting it.
     */
    private static int groupId;
    /**
     * Public static flag, reset to true on every onCreate and flipped by toggleHideAnswers.
     */
    public static boolean hideAnswers;

    private Toolbar toolbar;
    private SearchView searchView;
    private SimpleCursorAdapter searchAdapter;
    private CardPagerAdapter cardsAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView groupTitle;
    private Menu menu;
    private VerbAudioPlayer cardPlayer;
    /**
     * True only between onResume and onPause; it stops the player's form toasts from showing while
     * the screen is in the background.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards);
        Bundle extras = getIntent().getExtras();
        // The extra is consumed here; when it is absent, the previous static groupId is reused.
        if (extras != null && extras.containsKey("group_id")) {
            groupId = extras.getInt("group_id", 0);
            getIntent().removeExtra("group_id");
        }
        hideAnswers = true;
        String[] from = {"forms", "translation"};
        int[] to = {android.R.id.text1, android.R.id.text2};
        // Starts with no cursor. searchVerbs supplies cursors whose "forms" and "translation"
        // columns are shown in text1 and text2 of each suggestion row.
        searchAdapter = new SimpleCursorAdapter(this, R.layout.search_entry, null, from, to, 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetStartWithNavigation(0);

        groupTitle = (TextView) findViewById(R.id.groupTitleTextView);
        groupTitle.setTypeface(App.typefaces.getTitleTypeface());

        ((TextView) findViewById(R.id.activityTitleTextView)).setTypeface(App.typefaces.getTitleTypeface());
        // Any group id other than favourites gets the "all verbs" title.
        if (groupId == Const.GROUP_ID_FAVOURITES) {
            groupTitle.setText(getString(R.string.favourites));
        } else {
            groupTitle.setText(getString(R.string.all_verbs));
        }
        View titleLayout = findViewById(R.id.titleLinearLayout);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSelectGroup(view);
            }
        });

        setupViewPager();
        setupCardPlayer();
    }

    /**
     * Creates a fresh adapter for the current groupId each time it is called, including after a
     * group switch. The tab text views are therefore restyled on every call, because the tabs are
     * regenerated.
     */
    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        cardsAdapter = new CardPagerAdapter(this, getSupportFragmentManager(), groupId);
        viewPager.setAdapter(cardsAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Child 0 of the TabLayout is the strip that holds the tab views, so their nested
        // TextViews get the app typeface.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        App.typefaces.styleNestedTextViews(tabStrip);
    }

    private void setupCardPlayer() {
        // The player drives the same pager and adapter. After setupViewPager replaces the adapter,
        // setCardsAdapter must be called, as onClickSelectGroup does.
        cardPlayer = new VerbAudioPlayer(this, viewPager, cardsAdapter);
        cardPlayer.addListener(new VerbAudioPlayer.PlaybackListener() {
            @Override
            public void onPlaybackStarted() {
                // Assumes the play/pause action is the item at index 2 of the inflated menu_card.
                menu.getItem(2).setIcon(ContextCompat.getDrawable(CardsActivity.this,
                        R.drawable.ic_pause_circle_outline_white_24dp));
            }

            @Override
            public void onPlaybackStopped() {
                menu.getItem(2).setIcon(ContextCompat.getDrawable(CardsActivity.this,
                        R.drawable.ic_play_circle_outline_white_24dp));
            }

            @Override
            public void onVerbChanged(int formIndex, Verb verb) {
                if (resumed) {
                    // formIndex picks which of the verb's forms is toasted for one second.
                    String form = verb.getFormByIndex(formIndex);
                    ToastHelper.showToast(CardsActivity.this, form, 1000L);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the player callbacks can swap the play and pause icons.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_card, menu);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);
        searchView.setSuggestionsAdapter(searchAdapter);
        int options = searchView.getImeOptions();
        // Adds the no-extract flag to the existing IME options, so landscape keyboards keep the
        // search field inline instead of opening a fullscreen editor.
        searchView.setImeOptions(options | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        SearchView.SearchAutoComplete searchAutoComplete =
                (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        // The internal search text view is looked up by id and may be absent, so the dropdown
        // background is only set when it is found.
        if (searchAutoComplete != null) {
            Drawable rounded = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
            searchAutoComplete.setDropDownBackgroundDrawable(rounded);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_hide:
                toggleHideAnswers();
                break;
            case R.id.action_card_player:
                toggleCardPlayer();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.animateScreenBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs here rather than in onCreate so the pager's fragments are attached before the
        // current item is moved.
        scrollToVerb();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen is no longer visible.
        cardPlayer.stop();
    }

    /**
     * Finds the pager index of the verb named by the "verb_id" extra. For example, if verb_id 57
     * sits at index 3, the pager moves to card 3 and the extra is removed. If the id matches index
     * 0 or nothing, the pager is left alone, the extra stays, and the lookup repeats on the next
     * resume.
     */
    private void scrollToVerb() {
        int verbId = 0;
        int verbPos = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("verb_id")) {
            verbId = extras.getInt("verb_id", 0);
            if (verbId != 0) {
                for (int i = 0; i < cardsAdapter.getVerbs().size(); i++) {
                    if (cardsAdapter.getVerbs().get(i).getId() == verbId) {
                        verbPos = i;
                        break;
                    }
                }
            }
            if (verbPos > 0) {
                viewPager.setCurrentItem(verbPos);
                getIntent().removeExtra("verb_id");
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // An empty query keeps the previous suggestion cursor unchanged.
        if (query != null && query.length() != 0) {
            searchVerbs(query);
        }
        return false;
    }

    /**
     * Builds a suggestion cursor by doing a case-insensitive substring match of the trimmed query
     * against each verb's toString. For example, " GO " matches any verb whose text contains "go".
     * The _id column holds the verb's index in the adapter list, which onSuggestionClick uses as
     * the pager position. changeCursor closes the old cursor.
     */
    private void searchVerbs(String query) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "forms", "translation"});
        List<Verb> items = cardsAdapter.getVerbs();
        String entryForms;
        String entryTranslation;
        for (int i = 0; i < items.size(); i++) {
            Verb item = items.get(i);
            if (item.toString().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                entryForms = item.getForm1() + " | " + item.getForm2() + " | " + item.getForm3();
                entryTranslation = item.getTranslation();
                cursor.addRow(new Object[]{i, entryForms, entryTranslation});
            }
        }
        searchAdapter.changeCursor(cursor);
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        // The adapter returns its cursor already moved to the clicked row, so reading _id gives
        // that row's pager index.
        MatrixCursor cursor = (MatrixCursor) searchAdapter.getItem(position);
        int columnIndex = cursor.getColumnIndex("_id");
        int itemPosition = cursor.getInt(columnIndex);
        viewPager.setCurrentItem(itemPosition);
        return false;
    }

    public CardPagerAdapter getCardsAdapter() {
        return cardsAdapter;
    }

    private void toggleHideAnswers() {
        // The new state lives only in the static flag. Each attached CardFragment that is not
        // being removed is then refreshed through setFormsVisible(true). The fragment list can
        // hold null entries, hence the check.
        hideAnswers = !hideAnswers;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof CardFragment) {
                CardFragment cardFragment = ((CardFragment) fragment);
                if (cardFragment.isAdded() && (!cardFragment.isDetached()
                        && !cardFragment.isRemoving())) {
                    cardFragment.setFormsVisible(true);
                }
            }
        }
    }

    private void toggleCardPlayer() {
        if (!cardPlayer.isPlaying()) {
            cardPlayer.start();
        } else {
            cardPlayer.stop();
        }
    }

    /**
     * Popup item id 0 means all verbs and any other id means favourites. Choosing one rewrites the
     * title, the static groupId, the pager and the player's adapter.
     */
    public void onClickSelectGroup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenu().add(0, 0, 0, getString(R.string.all_verbs));
        popupMenu.getMenu().add(0, 1, 1, getString(R.string.favourites));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Collapses search, because open suggestions hold indices into the adapter that is
                // about to be replaced.
                searchView.onActionViewCollapsed();
                if (item.getItemId() == 0) {
                    groupTitle.setText(getString(R.string.all_verbs));
                    CardsActivity.groupId = Const.GROUP_ID_ALL_VERBS;
                } else {
                    groupTitle.setText(getString(R.string.favourites));
                    CardsActivity.groupId = Const.GROUP_ID_FAVOURITES;
                }
                setupViewPager();
                // After the rebuild, each visible CardFragment and the tab bar fade in; the tab
                // fade runs once per visible fragment.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment != null && fragment instanceof CardFragment) {
                        CardFragment cardFragment = ((CardFragment) fragment);
                        if (cardFragment.isAdded() && cardFragment.isVisible()) {
                            AppUtils.fadeIn(CardsActivity.this, tabLayout);
                            AppUtils.fadeIn(CardsActivity.this, cardFragment.getView());
                        }
                    }
                }
                // Stops the player before swapping in the new adapter, so it does not keep
                // stepping through the old group's list.
                cardPlayer.stop();
                cardPlayer.setCardsAdapter(cardsAdapter);
                return true;
            }
        });
        popupMenu.show();
    }


}
