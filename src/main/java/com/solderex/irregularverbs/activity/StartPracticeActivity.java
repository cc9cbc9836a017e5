/*
 * Shows the practice categories with how many verbs in each are learned out of the total, and
 * starts a practice session for the category the user taps. Counts are read from the database in
 * onStart into paired learned/total int fields. updateCountTexts then shows those fields, and the
 * tap handler passes them to startCategoryPractice, so a tap always uses the counts from the most
 * recent onStart. startCategoryPractice opens PracticeActivity, first asks whether to repeat when
 * every verb is learned, or shows a toast when the category is empty. The banner ad follows the
 * activity's resume, pause and destroy callbacks.
 */
package com.solderex.irregularverbs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.util.AdManager;
import com.solderex.irregularverbs.util.AnalyticsTracker;
import com.solderex.irregularverbs.util.AppUtils;

/**
 * Only the category rows, the toolbar up arrow and the back key lead anywhere from this screen.
 * onClickPracticeCategory takes a View and is not called from inside this class.
 */
public class StartPracticeActivity extends AppCompatActivity {


    // Views
    private AdView adView;

    // Category title TextViews
    private TextView most25TitleTextView;
    private TextView most50TitleTextView;
    private TextView most100TitleTextView;
    private TextView allTitleTextView;
    private TextView favouritesTitleTextView;
    private TextView blueTitleTextView;
    private TextView yellowTitleTextView;
    private TextView greenTitleTextView;
    private TextView redTitleTextView;

    // Category count TextViews
    private TextView most25CountTextView;
    private TextView most50CountTextView;
    private TextView most100CountTextView;
    private TextView allCountTextView;
    private TextView favouritesCountTextView;
    private TextView blueCountTextView;
    private TextView yellowCountTextView;
    private TextView greenCountTextView;
    private TextView redCountTextView;


    // Learned verb counts
    private int most25Learned;
    /**
     * Each learned value is the number of rows whose progress equals 3 within that category.
     * loadCounts fills these fields, and both updateCountTexts and onClickPracticeCategory read
     * them.
     */
    private int most50Learned;
    private int most100Learned;
    private int allLearned;
    private int favouritesLearned;
    private int blueLearned;
    private int yellowLearned;
    private int greenLearned;
    private int redLearned;

    // Total verb counts
    private int most25Total;
    /**
     * The three most-used totals are fixed numbers set in loadCounts. The other totals are counted
     * from the properties table each time loadCounts runs.
     */
    private int most50Total;
    private int most100Total;
    private int allTotal;
    private int favouritesTotal;
    private int blueTotal;
    private int yellowTotal;
    private int greenTotal;
    private int redTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_practice);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow shown here reports the android.R.id.home item, which onOptionsItemSelected
        // turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.typefaces.styleToolbarTitle(toolbar);
        // A zero inset removes the gap between the navigation icon and the toolbar title.
        toolbar.setContentInsetStartWithNavigation(0);

        // Assign TextViews
        most25TitleTextView = (TextView) findViewById(R.id.most25CategoryTitleTextView);
        most50TitleTextView = (TextView) findViewById(R.id.most50CategoryTitleTextView);
        most100TitleTextView = (TextView) findViewById(R.id.most100CategoryTitleTextView);
        allTitleTextView = (TextView) findViewById(R.id.allCategoryTitleTextView);
        favouritesTitleTextView = (TextView) findViewById(R.id.favouritesCategoryTitleTextView);
        blueTitleTextView = (TextView) findViewById(R.id.blueCategoryTitleTextView);
        yellowTitleTextView = (TextView) findViewById(R.id.yellowCategoryTitleTextView);
        greenTitleTextView = (TextView) findViewById(R.id.greenCategoryTitleTextView);
        redTitleTextView = (TextView) findViewById(R.id.redCategoryTitleTextView);
        most25CountTextView = (TextView) findViewById(R.id.most25CategoryCountTextView);
        most50CountTextView = (TextView) findViewById(R.id.most50CategoryCountTextView);
        most100CountTextView = (TextView) findViewById(R.id.most100CategoryCountTextView);
        allCountTextView = (TextView) findViewById(R.id.allCategoryCountTextView);
        favouritesCountTextView = (TextView) findViewById(R.id.favouritesCategoryCountTextView);
        blueCountTextView = (TextView) findViewById(R.id.blueCategoryCountTextView);
        yellowCountTextView = (TextView) findViewById(R.id.yellowCategoryCountTextView);
        greenCountTextView = (TextView) findViewById(R.id.greenCategoryCountTextView);
        redCountTextView = (TextView) findViewById(R.id.redCategoryCountTextView);

        // Set font to TextViews
        applyTypeface();

        // Initialize ads
        adView = (AdView) findViewById(R.id.adView);
        // adView stays null until this line, which is why the resume, pause and destroy callbacks
        // check it before use.
        AdManager.setupBannerAd(this, adView);
    }

    /**
     * All title and count fields must already be assigned before this runs, otherwise the first
     * setTypeface call fails on null; onCreate therefore calls it only after every findViewById
     * assignment.
     */
    private void applyTypeface() {
        most25TitleTextView.setTypeface(App.typefaces.getTextTypeface());
        most50TitleTextView.setTypeface(App.typefaces.getTextTypeface());
        most100TitleTextView.setTypeface(App.typefaces.getTextTypeface());
        allTitleTextView.setTypeface(App.typefaces.getTextTypeface());
        favouritesTitleTextView.setTypeface(App.typefaces.getTextTypeface());
        blueTitleTextView.setTypeface(App.typefaces.getTextTypeface());
        yellowTitleTextView.setTypeface(App.typefaces.getTextTypeface());
        greenTitleTextView.setTypeface(App.typefaces.getTextTypeface());
        redTitleTextView.setTypeface(App.typefaces.getTextTypeface());
        most25CountTextView.setTypeface(App.typefaces.getTextTypeface());
        most50CountTextView.setTypeface(App.typefaces.getTextTypeface());
        most100CountTextView.setTypeface(App.typefaces.getTextTypeface());
        allCountTextView.setTypeface(App.typefaces.getTextTypeface());
        favouritesCountTextView.setTypeface(App.typefaces.getTextTypeface());
        blueCountTextView.setTypeface(App.typefaces.getTextTypeface());
        yellowCountTextView.setTypeface(App.typefaces.getTextTypeface());
        greenCountTextView.setTypeface(App.typefaces.getTextTypeface());
        redCountTextView.setTypeface(App.typefaces.getTextTypeface());
        ((TextView) findViewById(R.id.categoryTextView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView) findViewById(R.id.learnedTotalTextView)).setTypeface(App.typefaces.getTextTypeface());
    }

    /***
     * Loads category counts
     */
    private void loadCounts() {
        // Load most 25 counts
        most25Learned = (int) App.dbHelper.countVerbs(App.database, "progress = 3 AND category = 25");
        // The learned count comes from the helper's countVerbs with a filter, but the total is a
        // constant, not a query.
        most25Total = 25;

        // Load most 50 counts
        most50Learned = (int) App.dbHelper.countVerbs(App.database, "progress = 3 AND (category = 25 OR category = 50)");
        // Learned counts are cumulative: a learned verb whose category is 25 also matches this
        // filter. For example, 10 learned in category 25 and 5 in category 50 gives 15 here.
        most50Total = 50;

        // Load most 100 counts
        most100Learned = (int) App.dbHelper.countVerbs(App.database, "progress = 3 AND (category = 25 OR category = 50 OR category = 100)");
        // Matches categories 25, 50 and 100 together, so every verb counted for the two smaller
        // lists is counted again here.
        most100Total = 100;

        // Load all verb counts
        allLearned = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "progress = 3");
        // No selection clause, so the total is every row in the properties table. queryNumEntries
        // returns a long, which is narrowed to int.
        allTotal = (int) DatabaseUtils.queryNumEntries(App.database, "properties");

        // Load favourite verb counts
        favouritesLearned = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "progress = 3 AND color > 0");
        // Any color above zero counts as a favourite, so a verb with color 2 is counted both here
        // and in the yellow totals below.
        favouritesTotal = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "color > 0");

        // Load blue verb counts
        blueLearned = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "progress = 3 AND color = 1");
        // Each color category selects one color value, from 1 for blue to 4 for red, with the same
        // progress = 3 rule for learned.
        blueTotal = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "color = 1");

        // Load yellow verb counts
        yellowLearned = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "progress = 3 AND color = 2");
        yellowTotal = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "color = 2");

        // Load green verb counts
        greenLearned = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "progress = 3 AND color = 3");
        greenTotal = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "color = 3");

        // Load red verb counts
        redLearned = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "progress = 3 AND color = 4");
        redTotal = (int) DatabaseUtils.queryNumEntries(App.database, "properties", "color = 4");
    }

    /***
     * Updates category count TextViews
     */
    private void updateCountTexts() {
        // Update most 25 count TextView
        most25CountTextView.setText(String.format("%d / %d", most25Learned, most25Total));

        // Update most 50 count TextView
        most50CountTextView.setText(String.format("%d / %d", most50Learned, most50Total));

        // Update most 100 count TextView
        most100CountTextView.setText(String.format("%d / %d", most100Learned, most100Total));

        // Update all verb count TextView
        allCountTextView.setText(String.format("%d / %d", allLearned, allTotal));

        // Update favourite verb count TextView
        favouritesCountTextView.setText(String.format("%d / %d", favouritesLearned, favouritesTotal));

        // Update blue verb count TextView
        blueCountTextView.setText(String.format("%d / %d", blueLearned, blueTotal));

        // Update yellow verb count TextView
        yellowCountTextView.setText(String.format("%d / %d", yellowLearned, yellowTotal));

        // Update green verb count TextView
        greenCountTextView.setText(String.format("%d / %d", greenLearned, greenTotal));

        // Update red verb count TextView
        redCountTextView.setText(String.format("%d / %d", redLearned, redTotal));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing the up arrow through onBackPressed gives it the same back animation as
                // the hardware back key.
                onBackPressed();
                result = true;
                break;
            default:
                // Every other menu item goes to the framework's default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has handled the back press, for both the back key and the up
        // arrow.
        AppUtils.animateScreenBack(this);
    }

    @Override
    protected void onStart() {
        // Counts load in onStart rather than onCreate, so returning from a practice session shows
        // fresh numbers. loadCounts must run before updateCountTexts because the texts only read
        // the fields.
        loadCounts();
        updateCountTexts();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause, mirroring onResume, which resumes it only
        // after the superclass.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Destroying the ad before the superclass call releases it while the activity is still
            // valid.
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Picks the category by the tapped view's id and passes that category's own total and learned
     * fields. For example, tapping the blue row sends blueTotal and blueLearned. Any id not listed
     * does nothing.
     */
    public void onClickPracticeCategory(View view) {
        switch (view.getId()) {
            case R.id.most25CategorySelectorView:
                // The mode string is forwarded unchanged to PracticeActivity as its practice_mode
                // extra.
                startCategoryPractice("practice_mode_most_25", most25Total, most25Learned, getString(R.string.most_25));
                break;
            case R.id.most50CategorySelectorView:
                startCategoryPractice("practice_mode_most_50", most50Total, most50Learned, getString(R.string.most_50));
                break;
            case R.id.most100CategorySelectorView:
                startCategoryPractice("practice_mode_most_100", most100Total, most100Learned, getString(R.string.most_100));
                break;
            case R.id.allCategorySelectorView:
                startCategoryPractice("practice_mode_all_verbs", allTotal, allLearned, getString(R.string.all_verbs));
                break;
            case R.id.favouritesCategorySelectorView:
                startCategoryPractice("practice_mode_favourites", favouritesTotal, favouritesLearned, getString(R.string.favourites));
                break;
            case R.id.blueCategorySelectorView:
                startCategoryPractice("practice_mode_blue", blueTotal, blueLearned, getString(R.string.blue));
                break;
            case R.id.yellowCategorySelectorView:
                startCategoryPractice("practice_mode_yellow", yellowTotal, yellowLearned, getString(R.string.yellow));
                break;
            case R.id.greenCategorySelectorView:
                startCategoryPractice("practice_mode_green", greenTotal, greenLearned, getString(R.string.green));
                break;
            case R.id.redCategorySelectorView:
                startCategoryPractice("practice_mode_red", redTotal, redLearned, getString(R.string.red));
                break;
            default:
                break;
        }
    }

    /**
     * Starts practice activity with given category
     *
     * @param practiceMode category name constant {@link String}
     * @param total        total verb count {@code int}
     * @param learned      learned verb count {@code int}
     * @param category     category title {@link String}
     */
    private void startCategoryPractice(final String practiceMode, int total, int learned, String category) {
        // The branch depends on the unlearned remainder. Example: total 25, learned 20 gives 5, so
        // practice starts without repeat. Total 25, learned 25 opens the repeat dialog. Total 0,
        // learned 0 shows the toast.
        if (total - learned > 0) {
            launchPractice(practiceMode, false);
        } else if (total == learned && total > 0) {
            // Reached only when every verb in a non-empty category is learned, so the user must
            // confirm before practising them again.
            showRepeatDialog(practiceMode);
        } else {
            // Covers categories with no verbs, such as no favourites yet or a color nobody has
            // used.
            Toast.makeText(this, getString(R.string.there_are_no_verbs_in_category_message), Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * Shows repeat verb dialog
     * @param practiceMode category name constant {@link String}
     */
    private void showRepeatDialog(final String practiceMode) {
        String message = getString(R.string.do_you_want_repeat_verbs_message);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        // Only the positive answer launches practice, and it sets the repeat flag to true.
        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchPractice(practiceMode, true);
            }
        });
        // A null listener means the negative button just dismisses the dialog and nothing is
        // launched.
        alertDialogBuilder.setNegativeButton(R.string.no, null);
        alertDialogBuilder.create().show();
    }

    /**
     * Launches practice activity with extra parameters
     *
     * @param practiceMode   key for extra parameters
     * @param repeatPractice whether verbs should be repeated
     */
    private void launchPractice(String practiceMode, boolean repeatPractice) {
        Intent intent = new Intent(this, PracticeActivity.class);
        // PracticeActivity reads the category from the practice_mode extra.
        intent.putExtra("practice_mode", practiceMode);
        // The repeat extra is added only when true, so a normal session carries no practice_repeat
        // key at all.
        if (repeatPractice) {
            intent.putExtra("practice_repeat", true);
        }
        startActivity(intent);
        // The forward animation is applied right after startActivity, matching animateScreenBack
        // on the way back.
        AppUtils.animateScreenForward(this);

        // Runs after the launch. The ad manager's answer decides whether an interstitial impression
        // is recorded for this screen change.
        if (App.adManager.showInterstitial()) {
            // The event label names this screen change so it can be told apart from other screens
            // that show interstitials.
            AnalyticsTracker.trackShow("Interstitial Ad: StartPracticeActivity-PracticeActivity");
        }
    }


}
