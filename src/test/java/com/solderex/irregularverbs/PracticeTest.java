/*
 * Drives the practice flow through Robolectric against the app's database. It first checks the
 * category screen, including its learned-of-total counts and the dialog, toast or intent that each
 * selector gives. It then checks the practice screen: the verb is found by its displayed
 * definition with Fixtures.onScreen, and it is answered by tapping letter keys through
 * Fixtures.spell and Fixtures.tap. Results are checked in the answer message and lives picture the
 * screen shows, and in the progress and answer counts saved to the database, read back with
 * Fixtures.verb.
 */
package com.solderex.irregularverbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.irregularverbs.activity.PracticeActivity;
import com.solderex.irregularverbs.activity.StartPracticeActivity;
import com.solderex.irregularverbs.model.Verb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

import static com.solderex.irregularverbs.Fixtures.onScreen;
import static com.solderex.irregularverbs.Fixtures.spell;
import static com.solderex.irregularverbs.Fixtures.tap;
import static com.solderex.irregularverbs.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Test
    public void categoriesShowLearnedOfTotalAndOfferRepeatOrSayEmpty() {
        // Gives every verb of category 25 a progress of 3, which counts as learned. The counts
        // below show those 25 verbs also lie inside the 50 and 100 categories and the total list,
        // while the blue category holds 0 verbs in all.
        App.database.execSQL("UPDATE properties SET progress = ? WHERE verb_id IN (SELECT _id FROM verbs WHERE category = ?)",
                new Object[]{3, 25});
        StartPracticeActivity activity = Robolectric.buildActivity(StartPracticeActivity.class).setup().get();
        assertEquals("25 / 25", text(activity, R.id.most25CategoryCountTextView));
        assertEquals("25 / 50", text(activity, R.id.most50CategoryCountTextView));
        assertEquals("25 / 100", text(activity, R.id.most100CategoryCountTextView));
        assertEquals("25 / " + Fixtures.count("verbs", null), text(activity, R.id.allCategoryCountTextView));
        assertEquals("0 / 0", text(activity, R.id.blueCategoryCountTextView));

        // A category whose verbs are all learned asks before it starts anything, so no activity is
        // started until the dialog's positive button is pressed.
        activity.findViewById(R.id.most25CategorySelectorView).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog repeatDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.do_you_want_repeat_verbs_message),
                ((TextView) repeatDialog.findViewById(android.R.id.message)).getText().toString());
        repeatDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work the positive button posted has run before the started
        // intent is read.
        idleMainLooper();
        Intent repeat = shadowOf(activity).getNextStartedActivity();
        assertEquals("practice_mode_most_25", repeat.getStringExtra("practice_mode"));
        assertTrue(repeat.getBooleanExtra("practice_repeat", false));

        // The blue category holds 0 verbs, so it shows a toast and starts nothing.
        activity.findViewById(R.id.blueCategorySelectorView).performClick();
        assertEquals(activity.getString(R.string.there_are_no_verbs_in_category_message), ShadowToast.getTextOfLatestToast());

        // Here 25 of the 50 verbs are not yet learned, so practice starts at once without the
        // repeat dialog.
        activity.findViewById(R.id.most50CategorySelectorView).performClick();
        assertEquals("practice_mode_most_50", shadowOf(activity).getNextStartedActivity().getStringExtra("practice_mode"));
    }

    /**
     * Opens practice for the most-25 category; the counter shows it as question 1 of 25.
     */
    private static PracticeActivity practice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class)
                .putExtra("practice_mode", "practice_mode_most_25");
        return Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
    }

    @Test
    public void spellingTheThreeFormsRaisesProgressAndCorrectCount() {
        PracticeActivity activity = practice();
        // Each test works from whichever verb the screen shows, matched by the definition text.
        Verb verb = onScreen(activity);
        assertEquals("1 / 25", text(activity, R.id.counterTextView));
        // Each spell call starts with a fresh set of used keys, so a key can be tapped again for a
        // later form but only once within a form.
        spell(activity, verb.getForm1());
        spell(activity, verb.getForm2());
        spell(activity, verb.getForm3());
        // A fully correct verb is saved at once with progress 1 and one correct answer.
        assertEquals(activity.getString(R.string.practice_verb_true_message), text(activity, R.id.answer_textView));
        Verb saved = Fixtures.verb(verb.getForm1());
        assertEquals(1, saved.getProgress());
        assertEquals(1, saved.getCorrectAnswerCount());
    }

    @Test
    public void firstWrongLetterCostsTheLifeAndTheNextMarksTheFormWrong() {
        PracticeActivity activity = practice();
        Verb verb = onScreen(activity);
        // Tapping a key that does not show this letter makes the first tap a wrong letter for the
        // first form.
        String first = verb.getForm1().substring(0, 1).toUpperCase();
        // The first wrong tap only empties the life bar to life_bar_0; the incorrect count stays
        // at 0.
        tap(activity, first, new HashSet<Integer>(), false);
        assertEquals(activity.getResources().getIdentifier("life_bar_0", "drawable", activity.getPackageName()),
                shadowOf(((ImageView) activity.findViewById(R.id.lives_imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(0, Fixtures.verb(verb.getForm1()).getIncorrectAnswerCount());

        // A second wrong letter marks the answer wrong, and it is saved as one incorrect answer
        // before the verb is finished.
        tap(activity, first, new HashSet<Integer>(), false);
        assertEquals(1, Fixtures.verb(verb.getForm1()).getIncorrectAnswerCount());
        // The verb can still be completed, but it ends with the false message and its progress
        // stays at 0.
        spell(activity, verb.getForm1());
        spell(activity, verb.getForm2());
        spell(activity, verb.getForm3());
        assertEquals(activity.getString(R.string.practice_verb_false_message), text(activity, R.id.answer_textView));
        assertEquals(0, Fixtures.verb(verb.getForm1()).getProgress());
    }
}
