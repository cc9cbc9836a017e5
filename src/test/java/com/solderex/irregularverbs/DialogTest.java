/*
 * Robolectric tests of the dialogs. Fragment dialogs are shown in a fresh FragmentActivity host
 * and their views are clicked. The effects are then read from App settings, the database, started
 * intents, the clipboard or the cache directory. The verb info dialog is built directly from a
 * host, group 0 and a verb id, once in the plain host and once in MainActivity, where sharing is
 * tested.
 */
package com.solderex.irregularverbs;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.activity.StartExamActivity;
import com.solderex.irregularverbs.activity.StartPracticeActivity;
import com.solderex.irregularverbs.dialog.ColorWordsDialogFragment;
import com.solderex.irregularverbs.dialog.FontDialogFragment;
import com.solderex.irregularverbs.dialog.LangDialogFragment;
import com.solderex.irregularverbs.dialog.LearnModeDialogFragment;
import com.solderex.irregularverbs.dialog.VerbInfoDialog;
import com.solderex.irregularverbs.model.Verb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The dialogs of the main screen, hosted in a plain FragmentActivity, and the verb card dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    /**
     * Rebuilt before each test, so no dialog or started intent carries over from one test to the
     * next.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Commits the show at once and idles the main looper, so getView returns the laid-out dialog
     * content when this method returns.
     */
    private <T extends DialogFragment> T show(T dialog) {
        dialog.show(host.getSupportFragmentManager(), "dialog");
        host.getSupportFragmentManager().executePendingTransactions();
        idleMainLooper();
        return dialog;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void fontSizeStepsByOneAndStopsAt10And45() {
        View view = show(new FontDialogFragment()).getView();
        click(view, R.id.plus_imageView);
        // The stored font size is a step count from 0, not the shown size: one plus stores 1, and
        // at the shown minimum of 10 the stored value is -8. The loops click 41 and 60 times, more
        // than the range needs, to prove that both limits hold.
        assertEquals(1, App.getFontSize());
        for (int i = 0; i < 40; i++) {
            click(view, R.id.plus_imageView);
        }
        assertEquals("45", ((TextView) view.findViewById(R.id.font_value_textView)).getText().toString());
        for (int i = 0; i < 60; i++) {
            click(view, R.id.minus_imageView);
        }
        assertEquals("10", ((TextView) view.findViewById(R.id.font_value_textView)).getText().toString());
        assertEquals(-8, App.getFontSize());
    }

    @Test
    public void languageRowStoresItsLanguageAndSubmitDismisses() {
        LangDialogFragment dialog = show(new LangDialogFragment());
        ListView list = (ListView) dialog.getView().findViewById(R.id.languages_listView);
        String[] codes = host.getResources().getStringArray(R.array.languagesValuesArray);
        // Builds row 6 from the adapter and clicks its radio button. The stored language must be
        // entry 6 of languagesValuesArray, so the rows follow that array's order.
        View row = list.getAdapter().getView(6, null, list);
        click(row, R.id.choose_language_title_radioButton);
        assertEquals(codes[6], App.getLanguage());

        // Submit dismisses the dialog; after the looper is idled, the fragment is no longer added
        // to the host.
        click(dialog.getView(), R.id.bt_submit_textView);
        idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void learnModeOpensPracticeOrExam() {
        // Each choice starts its screen from the host: practice opens StartPracticeActivity and
        // exam opens StartExamActivity.
        click(show(new LearnModeDialogFragment()).getView(), R.id.practiceLinearLayout);
        assertEquals(StartPracticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        click(show(new LearnModeDialogFragment()).getView(), R.id.examLinearLayout);
        assertEquals(StartExamActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colorWordsYesOpensTheOtherAppsStorePage() {
        ColorWordsDialogFragment dialog = show(new ColorWordsDialogFragment());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // The positive button must start a view intent for the other app's market page.
        Intent market = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.solderex.colorwords"), market.getData());
    }

    @Test
    public void verbInfoShowsTheVerbSavesItsColourAndCopiesAnExample() {
        Verb go = Fixtures.verb("go");
        // Group 0 and the verb's id choose what the dialog shows. In this plain host, the share
        // icon is expected to be invisible.
        Dialog dialog = new VerbInfoDialog(host, 0, go.getId());
        dialog.show();
        assertEquals("went", text(dialog, R.id.form_2_textView));
        assertEquals(go.getEnglish(), text(dialog, R.id.definition_textView));
        assertEquals(go.getTranslation(), text(dialog, R.id.translation_textView));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.shareImageView).getVisibility());
        for (int id : new int[]{R.id.example_1_textView, R.id.example_2_textView, R.id.example_3_textView}) {
            // Each example must contain a form of "go" as a whole word, ignoring case.
            assertTrue(text(dialog, id).toLowerCase().matches(".*\\b(go|goes|went|gone|going)\\b.*"));
        }

        // The yellow button stores colour 2 for this verb in properties at once.
        dialog.findViewById(R.id.yellowRadioButton).performClick();
        assertEquals(1, Fixtures.count("properties", "verb_id = ? AND color = ?", go.getId(), 2));

        // Clicking an example copies its exact text to the clipboard.
        dialog.findViewById(R.id.example_2_textView).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(dialog, R.id.example_2_textView), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void shareFromTheMainScreenWritesTheCardAndOffersIt() throws Exception {
        // The main screen refuses to be created, so it only hosts: as the activity the dialog and
        // the share task belong to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.setTheme(R.style.AppTheme);
        // The theme and the progress dialog are set by hand because the activity is only
        // constructed, never created.
        main.initProgressDialog();
        Dialog dialog = new VerbInfoDialog(main, 0, Fixtures.verb("go").getId());
        dialog.show();
        idleMainLooper();
        click(dialog.getWindow().getDecorView(), R.id.shareImageView);

        Intent chooser = null;
        // The share task does not finish within one idle. The loop therefore waits in real time
        // for up to 50 tries of 100 ms, 5 seconds in all, and idles the main looper each time so
        // that the chooser start gets recorded.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            idleMainLooper();
            chooser = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The image is offered through the app's file provider under images/image.png, the same
        // file the next line checks in the cache directory.
        assertEquals("content://com.solderex.irregularverbs.fileprovider/images/image.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(main.getCacheDir(), "images/image.png").length() > 0);
        // Sharing also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
