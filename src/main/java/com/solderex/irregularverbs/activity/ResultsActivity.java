/*
 * Builds the results screen from intent extras. EXTRA_PARENT_ACTIVITY picks the practice or exam
 * title and whether progress shows, and EXTRA_VERB_LIST supplies the verbs. A VerbAdapter lists
 * them, and the row type it gives each verb is counted into the three totals shown above the list.
 * Tapping a row opens that verb's info dialog; home and back both close the screen with the back
 * animation.
 */
package com.solderex.irregularverbs.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.adapter.OnItemClickListener;
import com.solderex.irregularverbs.adapter.VerbAdapter;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.dialog.VerbInfoDialog;
import com.solderex.irregularverbs.model.Verb;
import com.solderex.irregularverbs.util.AppUtils;

import java.util.ArrayList;

/**
 * Lists the verbs of a finished practice or exam with their form answers, and counts the correct,
 * incorrect and skipped verbs.
 */
public class ResultsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        // Only the exact simple name of PracticeActivity counts as a practice. Any other value, or
        // a missing one, means an exam.
        boolean practice = PracticeActivity.class.getSimpleName()
                .equals(getIntent().getStringExtra("EXTRA_PARENT_ACTIVITY"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(practice ? R.string.practice_results : R.string.exam_results);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.typefaces.styleToolbarTitle(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        final ArrayList<Verb> verbs = new ArrayList<>();
        // Each parcelable is cast back to Verb in the order it was sent, which gives both the list
        // order and the positions the click handler uses.
        for (Parcelable parcelable : getIntent().getParcelableArrayExtra("EXTRA_VERB_LIST")) {
            verbs.add((Verb) parcelable);
        }

        // Progress is shown after a practice only, as the exam screen hides it.
        VerbAdapter adapter = new VerbAdapter(this, verbs, practice);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                // The position indexes the same verbs list the adapter was built on, so the dialog
                // shows the verb of the tapped row.
                new VerbInfoDialog(ResultsActivity.this, Const.GROUP_ID_ALL_VERBS, verbs.get(position)).show();
                return true;
            }
        });

        // The adapter's row types are the answer states: 0 correct, 1 incorrect, 2 skipped.
        int[] counts = new int[3];
        // Example, as the results test expects: go (true, true, true), be (true, false, null), do
        // (true, null, null) and see (true, true, true) give the totals 2 correct, 1 incorrect and
        // 1 skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            counts[adapter.getItemViewType(i)]++;
        }
        setCount(R.id.correctAnswerCountTextView, counts[0]);
        setCount(R.id.incorrectAnswerCountTextView, counts[1]);
        setCount(R.id.skippedAnswerCountTextView, counts[2]);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Writes one total into its TextView, in the counter typeface.
     */
    private void setCount(int id, int count) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(String.valueOf(count));
        textView.setTypeface(App.typefaces.getCounterTypeface());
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
