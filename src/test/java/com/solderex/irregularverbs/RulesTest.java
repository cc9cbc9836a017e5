/*
 * Checks the rules and shipped data the app depends on. The rules are percent rounding and the
 * grade letters and drawables from AppUtils, empty exam statistics, and a Verb surviving a parcel
 * round trip. For the data, every verb in the database must have three sound assets, a picture and
 * exactly three examples. Every drawable the app builds from a string name is also resolved, so a
 * missing one fails here.
 */
package com.solderex.irregularverbs;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Parcel;

import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.model.Verb;
import com.solderex.irregularverbs.util.AppUtils;
import com.solderex.irregularverbs.util.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and the shipped data that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gradesFollowTheRoundedPercent() {
        // The percent is correct over total, rounded. For example, 7 of 9 is 77.8 and gives 78,
        // and 1 of 8 is 12.5 and gives 13. A total of 0 gives -1 instead of dividing.
        assertEquals(78, AppUtils.calculatePercent(9, 7));
        assertEquals(13, AppUtils.calculatePercent(8, 1));
        assertEquals(-1, AppUtils.calculatePercent(0, 0));
        // The letter follows the rounded percent. For example, 179 of 200 is 89.5, which rounds to
        // 90 and gives A, while 17 of 19 is 89.47, which rounds to 89 and gives B. Then 7, 6 and 5
        // of 10 give C, D and F, and a total of 0 gives null.
        assertEquals("A", AppUtils.getGradeLetter(200, 179));
        assertEquals("B", AppUtils.getGradeLetter(19, 17));
        assertEquals("C", AppUtils.getGradeLetter(10, 7));
        assertEquals("D", AppUtils.getGradeLetter(10, 6));
        assertEquals("F", AppUtils.getGradeLetter(10, 5));
        assertNull(AppUtils.getGradeLetter(0, 0));
        // The drawables follow the same grades, and a total of 0 gives -1.
        assertEquals(R.drawable.grade_a, AppUtils.getGradeDrawable(10, 9));
        assertEquals(R.drawable.grade_f, AppUtils.getGradeDrawable(10, 0));
        assertEquals(-1, AppUtils.getGradeDrawable(0, 0));
    }

    @Test
    public void examStatsOfALevelWithoutExamsIsEmpty() {
        // The database holds no advanced exam rows, so the stats query returns an empty list and
        // findByName returns null.
        assertTrue(Exam.fromCursor(App.dbHelper.queryExamStats(App.database, "name = ?", Exam.ADVANCED)).isEmpty());
        assertNull(Exam.findByName(Exam.ADVANCED));
    }

    @Test
    public void verbParcelKeepsItsFieldsAndAnswers() {
        Verb verb = Fixtures.verb("go");
        verb.setProgress(2);
        // The answer list holds a null entry, which must come back as null and not as false.
        verb.setFormAnswerList(new ArrayList<>(Arrays.asList(true, false, null)));
        Parcel parcel = Parcel.obtain();
        verb.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        Verb copy = Verb.CREATOR.createFromParcel(parcel);
        assertEquals(verb.toString(), copy.toString());
        assertEquals(verb.getId(), copy.getId());
        assertEquals(2, copy.getProgress());
        assertEquals(verb.getForm3Trans(), copy.getForm3Trans());
        assertEquals(Arrays.asList(true, false, null), copy.getFormAnswerList());
    }

    @Test
    public void readOpensOneSoundPerForm() throws Exception {
        Verb read = Fixtures.verb("read");
        // The three forms of read are spelled alike, so their sound files differ only by trailing
        // underscores: one for form 2 and two for form 3.
        String[] files = {"sounds/read.mp3", "sounds/read_.mp3", "sounds/read__.mp3"};
        for (int form = 0; form < 3; form++) {
            AssetFileDescriptor afd = SoundPlayer.openSoundAsset(context, form, read);
            // Start offsets are compared because two descriptors for the same asset are different
            // objects.
            assertEquals(context.getAssets().openFd(files[form]).getStartOffset(), afd.getStartOffset());
        }
    }

    @Test
    public void everyVerbHasItsSoundsPictureAndExamples() throws Exception {
        for (Verb verb : Verb.fromCursor(App.dbHelper.queryVerbs(App.database, null, null, 0, true))) {
            for (int form = 0; form < 3; form++) {
                // The form text is the failure message, so a missing sound names its form.
                assertNotNull(verb.getFormByIndex(form), SoundPlayer.openSoundAsset(context, form, verb));
            }
            // open throws if the picture is missing, which fails the test; otherwise the stream is
            // closed at once.
            context.getAssets().open("pictures/" + verb.getForm1() + ".jpg").close();
            // The verb's first form is the message, so a verb without exactly three example rows
            // is named in the failure.
            assertEquals(verb.getForm1(), 3, Fixtures.count("examples", "verb_id = ?", verb.getId()));
        }
    }

    @Test
    public void everyDrawableBuiltByNameResolves() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("life_bar_0", "life_bar_1",
                "ic_answer_indicator_true", "ic_answer_indicator_false", "ic_answer_indicator_null",
                "bg_answer_true", "bg_answer_false", "bg_answer_null"));
        // Rating bars 0 to 3 come in two colours and highlights run 0 to 4, and one flag is added
        // for each language code in languagesValuesArray.
        for (int i = 0; i <= 3; i++) {
            names.add("rating_bar_" + i);
            names.add("rating_bar_green_" + i);
        }
        for (int i = 0; i <= 4; i++) {
            names.add("highlight_bg_" + i);
        }
        for (String code : context.getResources().getStringArray(R.array.languagesValuesArray)) {
            names.add("flag_" + code);
        }
        for (String name : names) {
            // getIdentifier returns 0 for an unknown name, and the name is the failure message.
            assertNotEquals(name, 0, context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
        }
    }
}
