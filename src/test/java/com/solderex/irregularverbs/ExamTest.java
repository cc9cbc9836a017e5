/*
 * Robolectric tests of the exam flow. Choosing a level starts ExamActivity, and answering every
 * verb correctly saves a full score that the level row then shows. The results screen counts
 * answers from a verb list passed in its intent, and the history lists stored exams newest first.
 * Fixtures helpers read the verb on screen, type the answers and count database rows.
 */
package com.solderex.irregularverbs;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.activity.ExamActivity;
import com.solderex.irregularverbs.activity.ExamHistoryActivity;
import com.solderex.irregularverbs.activity.PracticeActivity;
import com.solderex.irregularverbs.activity.ResultsActivity;
import com.solderex.irregularverbs.activity.StartExamActivity;
import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.model.Verb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.solderex.irregularverbs.Fixtures.onScreen;
import static com.solderex.irregularverbs.Fixtures.spell;
import static com.solderex.irregularverbs.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exams from the level choice to the saved result, the results screen and the exam history. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Test
    public void levelStartsItsExamWhoseLastVerbSavesTheResultThatTheLevelThenShows() {
        ActivityController<StartExamActivity> choice = Robolectric.buildActivity(StartExamActivity.class).setup();
        LinearLayout levels = (LinearLayout) choice.get().findViewById(R.id.levelsLinearLayout);
        // There is one row per level, five in all. The view at index 2 of the levels' parent is
        // the history entry.
        assertEquals(5, levels.getChildCount());
        ((ViewGroup) levels.getParent()).getChildAt(2).performClick();
        assertEquals(ExamHistoryActivity.class.getName(),
                shadowOf(choice.get()).getNextStartedActivity().getComponent().getClassName());
        View elementary = levels.getChildAt(0);
        // No Elementary exam is stored yet, so its percent is empty.
        assertEquals("", ((TextView) elementary.findViewById(R.id.percentTextView)).getText().toString());
        elementary.performClick();
        Intent intent = shadowOf(choice.get()).getNextStartedActivity();
        // The tapped row passes its level name as exam_mode.
        assertEquals(Exam.ELEMENTARY, intent.getStringExtra("exam_mode"));

        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        for (int i = 1; i <= Exam.SIZE_ELEMENTARY; i++) {
            // The counter reads i / size before each verb, for example 1 / SIZE_ELEMENTARY for the
            // first verb.
            assertEquals(i + " / " + Exam.SIZE_ELEMENTARY, text(exam, R.id.counterTextView));
            Verb verb = onScreen(exam);
            // All three forms of the verb on screen are typed in, so every verb is fully correct.
            spell(exam, verb.getForm1());
            spell(exam, verb.getForm2());
            spell(exam, verb.getForm3());
            // Next is pressed for every verb but the last, and the one-second idle lets the
            // following verb appear. After the last verb, the exit button shows instead.
            if (i < Exam.SIZE_ELEMENTARY) {
                exam.findViewById(R.id.next_textView).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        assertEquals(View.VISIBLE, exam.findViewById(R.id.exit_bt_textView).getVisibility());
        // The finished exam is saved once, with the correct count equal to the verb count.
        assertEquals(1, Fixtures.count("exams", "name = ? AND verb_count = ? AND correct_answer_count = ?",
                Exam.ELEMENTARY, Exam.SIZE_ELEMENTARY, Exam.SIZE_ELEMENTARY));

        // Taking the level screen through stop and restart runs onStart again, which reloads the
        // results and now shows 100% and grade A.
        choice.pause().stop().restart().start().resume();
        assertEquals("100%", ((TextView) elementary.findViewById(R.id.percentTextView)).getText().toString());
        assertEquals(R.drawable.grade_a, shadowOf(((ImageView) elementary.findViewById(R.id.gradeImageView))
                .getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds a database verb with one answer per form: true means right, false means wrong and
     * null means left unanswered.
     */
    private static Verb answered(String form1, Boolean... answers) {
        Verb verb = Fixtures.verb(form1);
        verb.setFormAnswerList(new ArrayList<>(Arrays.asList(answers)));
        return verb;
    }

    @Test
    public void resultsListTheVerbsWithTheirCounts() {
        // "go" and "see" are all right, "be" has a wrong form, and "do" has only unanswered ones.
        // The totals are therefore 2 correct, 1 incorrect and 1 skipped.
        Verb[] verbs = {answered("go", true, true, true), answered("be", true, false, null),
                answered("do", true, null, null), answered("see", true, true, true)};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
                .putExtra("EXTRA_VERB_LIST", verbs)
                .putExtra("EXTRA_PARENT_ACTIVITY", PracticeActivity.class.getSimpleName());
        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        assertEquals("2", text(results, R.id.correctAnswerCountTextView));
        assertEquals("1", text(results, R.id.incorrectAnswerCountTextView));
        assertEquals("1", text(results, R.id.skippedAnswerCountTextView));
        assertEquals(results.getString(R.string.practice_results), results.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Rows keep the order in which the verbs were sent, so the second row is "be".
        assertEquals("be", ((TextView) list.getChildAt(1).findViewById(R.id.infinitive_value_textView)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping that row opens the verb dialog, whose second form for "be" lists both "was" and
        // "were".
        assertEquals("was, were", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.form_2_textView)).getText().toString());
    }

    @Test
    public void historyListsExamsNewestFirstOrSaysThereAreNone() {
        // Before any exam is stored, the empty text shows and the list is GONE.
        ExamHistoryActivity empty = Robolectric.buildActivity(ExamHistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyTextView).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerView).getVisibility());

        // The pass times 1000 and 2000 make the Advanced exam the newest.
        insert(Exam.ELEMENTARY, 10, 9, 1000L);
        insert(Exam.ADVANCED, 30, 20, 2000L);
        ExamHistoryActivity history = Robolectric.buildActivity(ExamHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        assertEquals(View.INVISIBLE, history.findViewById(R.id.emptyTextView).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        assertEquals(Exam.ADVANCED, ((TextView) newest.findViewById(R.id.nameTextView)).getText().toString());
        // 20 of 30 right is 66.7%, shown as 67% with grade D. The other 10 show under skipped. The
        // older exam, 9 of 10 right, gets grade A.
        assertEquals("D", ((TextView) newest.findViewById(R.id.gradeTextView)).getText().toString());
        assertEquals("20 (67%)", ((TextView) newest.findViewById(R.id.correctAnswerCountTextView)).getText().toString());
        assertEquals("10", ((TextView) newest.findViewById(R.id.skippedAnswerCountTextView)).getText().toString());
        assertEquals("A", ((TextView) list.getChildAt(1).findViewById(R.id.gradeTextView)).getText().toString());
    }

    private static void insert(String name, int verbs, int correct, long time) {
        Exam exam = new Exam();
        exam.setName(name);
        exam.setVerbCount(verbs);
        exam.setCorrectAnswerCount(correct);
        // The pass time decides the order in the history, as the newest-first check expects.
        exam.setPassTimeInMillis(time);
        exam.insert(App.database);
    }
}
