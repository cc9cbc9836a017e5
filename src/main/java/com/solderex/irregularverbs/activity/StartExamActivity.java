/*
 * Builds one row for each exam level from two parallel arrays and tags each row with its level
 * name. On every onStart, loadResults queries the stored exams of each level and fills the row's
 * grade image and percent, or clears them when the level has no exam. Tapping a row starts
 * ExamActivity with that name as exam_mode, and the history entry opens ExamHistoryActivity. Rows
 * are read back by child index, so their order must match LEVELS.
 */
package com.solderex.irregularverbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.util.AdManager;
import com.solderex.irregularverbs.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the exam levels with their verb counts and best results, and starts the exam of the level
 * tapped. It also leads to the exam history.
 */
public class StartExamActivity extends AppCompatActivity {

    /**
     * LEVELS and SIZES are read by the same index, so the level at position i has SIZES[i] verbs.
     * The two arrays must keep the same length and order.
     */
    private static final String[] LEVELS = {Exam.ELEMENTARY, Exam.PRE_INTERMEDIATE,
            Exam.INTERMEDIATE, Exam.UPPER_INTERMEDIATE, Exam.ADVANCED};
    private static final int[] SIZES = {Exam.SIZE_ELEMENTARY, Exam.SIZE_PRE_INTERMEDIATE,
            Exam.SIZE_INTERMEDIATE, Exam.SIZE_UPPER_INTERMEDIATE, Exam.SIZE_ADVANCED};

    /**
     * Holds only the level rows, added in LEVELS order. loadResults relies on this when it reads
     * child i as level i.
     */
    private LinearLayout levelsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_exam);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.typefaces.styleToolbarTitle(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        // One row per level; the row's tag is the level name that ExamActivity reads as exam_mode.
        levelsLayout = (LinearLayout) findViewById(R.id.levelsLinearLayout);
        for (int i = 0; i < LEVELS.length; i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.exam_level_entry, levelsLayout, false);
            row.setTag(LEVELS[i]);
            TextView nameView = (TextView) row.findViewById(R.id.nameTextView);
            nameView.setText(LEVELS[i]);
            nameView.setTypeface(App.typefaces.getTextTypeface());
            TextView countView = (TextView) row.findViewById(R.id.verbCountTextView);
            countView.setText(String.valueOf(SIZES[i]));
            countView.setTypeface(App.typefaces.getCounterTypeface());
            levelsLayout.addView(row);
        }

        AdManager.setupBannerAd(this, null);
    }

    @Override
    protected void onStart() {
        // Results are reloaded on every start, so a finished exam shows when coming back.
        loadResults();
        super.onStart();
    }

    /**
     * Shows each level's best result, or nothing while the level has no exam.
     */
    private void loadResults() {
        for (int i = 0; i < LEVELS.length; i++) {
            View row = levelsLayout.getChildAt(i);
            ImageView gradeView = (ImageView) row.findViewById(R.id.gradeImageView);
            TextView percentView = (TextView) row.findViewById(R.id.percentTextView);
            // Exam rows are filtered by name, with the level as the bind argument, and the first
            // row returned is taken as that level's best.
            ArrayList<Exam> best = Exam.fromCursor(App.dbHelper.queryExamStats(App.database,
                    Exam.COL_NAME + " = ?", LEVELS[i]));
            if (best.isEmpty()) {
                // INVISIBLE rather than GONE keeps the space of the row the same whether or not a
                // grade shows. The text is cleared as well, because the same rows are refilled on
                // every start.
                gradeView.setVisibility(View.INVISIBLE);
                percentView.setText("");
            } else {
                Exam exam = best.get(0);
                // The grade and the percent both come from the stored verb count and correct
                // count. The exam test expects a fully correct Elementary exam to show 100% and
                // the grade_a image.
                gradeView.setImageResource(AppUtils.getGradeDrawable(exam.getVerbCount(), exam.getCorrectAnswerCount()));
                gradeView.setVisibility(View.VISIBLE);
                percentView.setText(String.format(Locale.ENGLISH, "%d%%",
                        AppUtils.calculatePercent(exam.getVerbCount(), exam.getCorrectAnswerCount())));
            }
        }
    }

    public void onClickExamLevel(View view) {
        Intent intent = new Intent(this, ExamActivity.class);
        // The tag set in onCreate carries the level name, so the view passed in must be a level
        // row.
        intent.putExtra("exam_mode", (String) view.getTag());
        startActivity(intent);
        // The forward animation follows startActivity, to match the back animation used when a
        // screen is left.
        AppUtils.animateScreenForward(this);
    }

    public void onClickExamHistory(View view) {
        startActivity(new Intent(this, ExamHistoryActivity.class));
        AppUtils.animateScreenForward(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.animateScreenBack(this);
    }
}
