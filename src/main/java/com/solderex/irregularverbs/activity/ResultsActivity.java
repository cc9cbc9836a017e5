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

        boolean practice = PracticeActivity.class.getSimpleName()
                .equals(getIntent().getStringExtra("EXTRA_PARENT_ACTIVITY"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(practice ? R.string.practice_results : R.string.exam_results);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        App.typefaces.styleToolbarTitle(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        final ArrayList<Verb> verbs = new ArrayList<>();
        for (Parcelable parcelable : getIntent().getParcelableArrayExtra("EXTRA_VERB_LIST")) {
            verbs.add((Verb) parcelable);
        }

        // The same rule as ExamActivity.saveExamResult: any false form makes the verb incorrect,
        // otherwise any unanswered form leaves it skipped.
        int correct = 0;
        int incorrect = 0;
        int skipped = 0;
        for (Verb verb : verbs) {
            if (verb.getFormAnswerList().contains(false)) {
                incorrect++;
            } else if (verb.getFormAnswerList().contains(null)) {
                skipped++;
            } else {
                correct++;
            }
        }
        setCount(R.id.correctAnswerCountTextView, correct);
        setCount(R.id.incorrectAnswerCountTextView, incorrect);
        setCount(R.id.skippedAnswerCountTextView, skipped);

        // Progress is shown after a practice only, as the exam screen hides it.
        VerbAdapter adapter = new VerbAdapter(this, verbs, practice);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public boolean onItemClick(View v, int position) {
                new VerbInfoDialog(ResultsActivity.this, 0, verbs.get(position)).show();
                return true;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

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
