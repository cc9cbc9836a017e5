/*
 * Shows past exams as a vertical list with the newest first, read once from the app database when
 * the activity is created. onCreate sets up the toolbar with an up arrow, finds the header,
 * empty-text and list views, fills the list and then attaches a banner ad. The ad view follows the
 * activity's lifecycle: it is resumed, paused and destroyed from the matching callbacks, with null
 * checks in case it was never set. Up and back both leave the screen with the shared back
 * animation.
 */
package com.solderex.irregularverbs.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.adapter.ExamAdapter;
import com.solderex.irregularverbs.util.AdManager;
import com.solderex.irregularverbs.util.AppUtils;
import com.solderex.irregularverbs.model.Exam;

import java.util.ArrayList;

public class ExamHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ExamAdapter adapter;
    /**
     * The query result handed to the adapter; its size decides which views are visible.
     */
    private ArrayList<Exam> exams;

    private RelativeLayout headerLayout;

    private TextView emptyTextView;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.typefaces.styleToolbarTitle(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        headerLayout = (RelativeLayout) findViewById(R.id.examHistoryHeaderRelativeLayout);
        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The three views must be looked up first, because setupExamList switches their visibility
        // and applyTypefaces styles emptyTextView.
        setupExamList();
        applyTypefaces();

        // Ad
        adView = (AdView) findViewById(R.id.adView);
        AdManager.setupBannerAd(this, adView);
    }

    private void applyTypefaces() {
        TextView gradeTitleTextView = (TextView) findViewById(R.id.gradeTitleTextView);
        gradeTitleTextView.setTypeface(App.typefaces.getTextTypeface());

        TextView passDateTitleTextView = (TextView) findViewById(R.id.passDateTitleTextView);
        passDateTitleTextView.setTypeface(App.typefaces.getTextTypeface());

        emptyTextView.setTypeface(App.typefaces.getTextTypeface());
    }

    private void setupExamList() {
        LinearLayoutManager llm = new LinearLayoutManager(ExamHistoryActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Rows are ordered by pass_time_in_millis descending, so the most recent exam is at
        // position 0.
        exams = Exam.fromCursor(App.dbHelper.queryExams(App.database, null, "pass_time_in_millis DESC"));

        adapter = new ExamAdapter(this, exams);
        recyclerView.setAdapter(adapter);

        // With no exams only the message shows, and the header and list are GONE so they take no
        // space. Otherwise the message is INVISIBLE, which keeps its space in the layout.
        if (exams.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed so it plays the same back animation.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is requested after super.onBackPressed has handled the back press.
        AppUtils.animateScreenBack(this);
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
        // The ad pauses before super.onPause, the reverse of onResume, where it resumes after
        // super.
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
}
