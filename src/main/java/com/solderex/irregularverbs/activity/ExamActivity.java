/*
 * Runs a spelling exam in which the user builds each of a verb's three forms letter by letter on a
 * 13-key on-screen keyboard, for a shuffled subset of verbs sized by the "exam_mode" extra.
 * onCreate binds the views, builds the key list and alphabet, loads the verbs and shows the first
 * card. For each form, resetForm and shuffleKeyLetters prepare the keys, onClickKeyboardButton
 * checks each letter and moves formIndex from 0 to 2, and onClickNext advances verbIndex once the
 * slide-out animation ends. Each Verb's three-slot answer list holds the per-form outcome (null
 * unanswered, true right, false wrong), which saveExamResult tallies into a single Exam row before
 * ResultsActivity receives the verb array.
 */
package com.solderex.irregularverbs.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.util.AnalyticsTracker;
import com.solderex.irregularverbs.util.AppUtils;
import com.solderex.irregularverbs.dialog.VerbInfoDialog;
import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.model.Verb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ExamActivity extends AppCompatActivity {

    private TextView counterTextView;

    private ImageView learnProgressImage;
    private ImageView livesImage;
    private ImageView infoButtonImage;

    private ImageView verbPictureImage;
    private TextView definitionTextView;
    private TextView translationTextView;
    private TextView form1TitleTextView;
    private TextView form2TitleTextView;
    private TextView form3TitleTextView;
    private TextView form1ValueTextView;
    private TextView form2ValueTextView;
    private TextView form3ValueTextView;
    private TextView answerTextView;
    private TextView key0TextView;
    private TextView key1TextView;
    private TextView key2TextView;
    private TextView key3TextView;
    private TextView key4TextView;
    private TextView key5TextView;
    private TextView key6TextView;
    private TextView key7TextView;
    private TextView key8TextView;
    private TextView key9TextView;
    private TextView key10TextView;
    private TextView key11TextView;
    private TextView key12TextView;
    private TextView nextTextView;
    private RelativeLayout cardHolderLayout;
    private LinearLayout keyboardHolderLayout;
    private TextView exitButtonTextView;
    private TextView endMessageTextView;

    private ArrayList<Character> alphabetLetters;
    private ArrayList<Verb> examVerbs;

    /**
     * Shown in the value slot of the form currently being typed, replacing the question symbol.
     */
    private final String blankPlaceholder = "_ _ _";
    /**
     * Appended to a form's title once that form has been fully spelled.
     */
    private final String checkMarkSymbol = " ✓";

    /**
     * Source of the filler letters placed on keys that the expected form does not need.
     */
    private char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * Position in examVerbs of the card on screen; starts at 0 and is increased only when the
     * onClickNext slide-out animation ends.
     */
    private int verbIndex;
    /**
     * Which form is being typed: 0, 1 or 2. It is reset to 0 for each verb.
     */
    private int formIndex;
    /**
     * Mistakes still allowed before a form is marked wrong; set to 1 once per verb, not per form,
     * and drawn as the life_bar_<n> drawable.
     */
    private int livesLeft;

    private ArrayList<TextView> keyViews;
    /**
     * Letters accepted so far for the current form; a wrong letter is appended, checked, then
     * removed again.
     */
    private StringBuilder typedAnswer;
    /**
     * Spelling of the form now being typed, chosen by formIndex in resetForm.
     */
    private String expectedForm;

    private Verb currentVerb;

    /**
     * Lets a verb's stored incorrect-answer count grow by at most one per verb, however many
     * mistakes are made.
     */
    private boolean firstAttempt;
    /**
     * Guards saveExamResult so a single Exam row is inserted even when both finishExam and
     * confirmFinishExam reach it.
     */
    private boolean examUnsaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        // Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        App.typefaces.styleToolbarTitle(toolbar);

        toolbar.setContentInsetStartWithNavigation(0);

        // The order matters: createKeyList reads the key fields that bindViews sets, and
        // applyTypefaces iterates keyViews, so these calls cannot be reordered.
        bindViews();
        createKeyList();
        fillAlphabet();
        applyTypefaces();

        // Setting message for ending the exam
        endMessageTextView.setText(R.string.exam_end_message);

        // Hiding translation in English mode.
        if (App.getLanguage().equals("english")) {
            translationTextView.setVisibility(View.GONE);
        } else {
            translationTextView.setVisibility(View.VISIBLE);
        }

        examUnsaved = true;

        // Loading Exam verbs and showing the first verb
        loadExamVerbs();
        showCurrentVerb();
    }

    private void bindViews() {
        exitButtonTextView = (TextView) findViewById(R.id.exit_bt_textView);
        endMessageTextView = (TextView) findViewById(R.id.end_message_textView);

        learnProgressImage = (ImageView) findViewById(R.id.learn_progress_imageView);
        livesImage = (ImageView) findViewById(R.id.lives_imageView);
        infoButtonImage = (ImageView) findViewById(R.id.info_bt_imageView);
        // The exam screen shows the lives indicator in place of the learning-progress stars.
        learnProgressImage.setVisibility(View.GONE);
        livesImage.setVisibility(View.VISIBLE);

        verbPictureImage = (ImageView) findViewById(R.id.verb_picture_imageView);

        definitionTextView = (TextView) findViewById(R.id.definition_textView);
        translationTextView = (TextView) findViewById(R.id.translation_textView);

        form1TitleTextView = (TextView) findViewById(R.id.form_1_title_textView);
        form2TitleTextView = (TextView) findViewById(R.id.form_2_title_textView);
        form3TitleTextView = (TextView) findViewById(R.id.form_3_title_textView);

        form1ValueTextView = (TextView) findViewById(R.id.form_1_value_textView);
        form2ValueTextView = (TextView) findViewById(R.id.form_2_value_textView);
        form3ValueTextView = (TextView) findViewById(R.id.form_3_value_textView);

        answerTextView = (TextView) findViewById(R.id.answer_textView);
        nextTextView = (TextView) findViewById(R.id.next_textView);

        cardHolderLayout = (RelativeLayout) findViewById(R.id.cardHolderRelativeLayout);
        keyboardHolderLayout = (LinearLayout) findViewById(R.id.keyboardHolderLinearLayout);

        key0TextView = (TextView) findViewById(R.id.key_0_bt_textView);
        key1TextView = (TextView) findViewById(R.id.key_1_bt_textView);
        key2TextView = (TextView) findViewById(R.id.key_2_bt_textView);
        key3TextView = (TextView) findViewById(R.id.key_3_bt_textView);
        key4TextView = (TextView) findViewById(R.id.key_4_bt_textView);
        key5TextView = (TextView) findViewById(R.id.key_5_bt_textView);
        key6TextView = (TextView) findViewById(R.id.key_6_bt_textView);
        key7TextView = (TextView) findViewById(R.id.key_7_bt_textView);
        key8TextView = (TextView) findViewById(R.id.key_8_bt_textView);
        key9TextView = (TextView) findViewById(R.id.key_9_bt_textView);
        key10TextView = (TextView) findViewById(R.id.key_10_bt_textView);
        key11TextView = (TextView) findViewById(R.id.key_11_bt_textView);
        key12TextView = (TextView) findViewById(R.id.key_12_bt_textView);

        counterTextView = (TextView) findViewById(R.id.counterTextView);
    }

    private void applyTypefaces() {
        definitionTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        translationTextView.setTypeface(App.typefaces.getTranslationTypeface());
        form1TitleTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        form2TitleTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        form3TitleTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        form1ValueTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        form2ValueTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        form3ValueTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        answerTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        nextTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        for (TextView keyTextView : keyViews) {
            keyTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        }
        counterTextView.setTypeface(App.typefaces.getCounterTypeface());
        endMessageTextView.setTypeface(App.typefaces.getPrimaryTypeface());
        exitButtonTextView.setTypeface(App.typefaces.getPrimaryTypeface());
    }

    /**
     * The list order fixes which key receives which letter in shuffleKeyLetters; its 13 entries
     * set how many letters each form is offered.
     */
    private void createKeyList() {
        keyViews = new ArrayList<>();
        keyViews.add(key0TextView);
        keyViews.add(key1TextView);
        keyViews.add(key2TextView);
        keyViews.add(key3TextView);
        keyViews.add(key4TextView);
        keyViews.add(key5TextView);
        keyViews.add(key6TextView);
        keyViews.add(key7TextView);
        keyViews.add(key8TextView);
        keyViews.add(key9TextView);
        keyViews.add(key10TextView);
        keyViews.add(key11TextView);
        keyViews.add(key12TextView);
    }

    /**
     * Keys are locked once a form is fully spelled and unlocked again in resetForm for the next
     * form.
     */
    private void setKeysClickable(boolean isClickable) {
        for (TextView keyTextView : keyViews) {
            keyTextView.setClickable(isClickable);
        }
    }

    /**
     * Boxes the letters into a list so Collections.shuffle can reorder them before filler letters
     * are drawn.
     */
    private void fillAlphabet() {
        alphabetLetters = new ArrayList<>();
        for (char c : alphabet) {
            alphabetLetters.add(c);
        }
    }

    private void loadExamVerbs() {
        // Stays -1 if the mode string matches no case, in which case the second switch does
        // nothing and every queried verb is kept.
        int examModePosition = -1;
        String mode = getIntent().getStringExtra("exam_mode");
        examVerbs = Verb.fromCursor(App.dbHelper.queryVerbs(App.database, null, null, 0, true));
        // The whole list is shuffled first, so the prefix kept below is a random pick: Elementary
        // 10, Pre-Intermediate 15, Intermediate 20, Upper-Intermediate 25, Advanced 30 verbs.
        Collections.shuffle(examVerbs);

        // Selecting the number of verbs regarding mode
        switch (mode) {
            case "Elementary":
                examModePosition = 0;
                break;
            case "Pre-Intermediate":
                examModePosition = 1;
                break;
            case "Intermediate":
                examModePosition = 2;
                break;
            case "Upper-Intermediate":
                examModePosition = 3;
                break;
            case "Advanced":
                examModePosition = 4;
                break;
        }
        switch (examModePosition) {
            case 0: {
                // The sublist is copied into a new ArrayList so the exam list does not depend on
                // the full queried list.
                examVerbs = new ArrayList<>(examVerbs.subList(0, 10));
                break;
            }
            case 1: {
                examVerbs = new ArrayList<>(examVerbs.subList(0, 15));
                break;
            }
            case 2: {
                examVerbs = new ArrayList<>(examVerbs.subList(0, 20));
                break;
            }
            case 3: {
                examVerbs = new ArrayList<>(examVerbs.subList(0, 25));
                break;
            }
            case 4: {
                examVerbs = new ArrayList<>(examVerbs.subList(0, 30));
                break;
            }
        }
        // Preparing verbs for pass
        for (Verb verb : examVerbs) {
            ArrayList<Boolean> answerList = new ArrayList<>();
            answerList.add(null);
            answerList.add(null);
            answerList.add(null);
            verb.setFormAnswerList(answerList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exam, menu);
        return true;
    }

    /**
     * Home goes through the quit confirmation in onBackPressed and "see results" goes through
     * confirmFinishExam; any other item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean doneOptionMenu = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.action_see_results: {
                confirmFinishExam();
                break;
            }
            default: {
                doneOptionMenu = super.onOptionsItemSelected(item);
            }
        }
        return doneOptionMenu;
    }

    /**
     * Hands the exam's verbs, with their answer lists, to ResultsActivity along with this class's
     * simple name, then finishes so the exam leaves the back stack. The interstitial is tracked
     * only when showInterstitial reports that it was shown.
     */
    private void openResults() {
        Intent resultsIntent = new Intent(this, ResultsActivity.class);
        resultsIntent.putExtra("EXTRA_VERB_LIST", examVerbs.toArray(new Verb[examVerbs.size()]));
        resultsIntent.putExtra("EXTRA_PARENT_ACTIVITY", this.getClass().getSimpleName());
        startActivity(resultsIntent);
        AppUtils.animateScreenForward(this);
        finish();

        // Interstitial Ad
        if (App.adManager.showInterstitial()) {
            AnalyticsTracker.trackShow("Interstitial Ad: ExamActivity-ResultsActivity");
        }
    }

    /**
     * Classifies each verb: any false slot makes it incorrect, otherwise any null slot makes it
     * unknown, otherwise it is correct. For example, [true, false, null] counts as incorrect and
     * [true, null, null] as unknown. The verb count stored is the exam size.
     */
    private void saveExamResult() {
        int correctAnswerCount = 0;
        int incorrectAnswerCount = 0;
        int unknownAnswerCount = 0;
        if (examUnsaved) {
            for (Verb verb : examVerbs) {
                if (verb.getFormAnswerList().contains(false)) {
                    incorrectAnswerCount++;
                } else if (verb.getFormAnswerList().contains(null)) {
                    unknownAnswerCount++;
                } else {
                    correctAnswerCount++;
                }
            }
            Exam exam = new Exam();
            exam.setName(getIntent().getStringExtra("exam_mode"));
            exam.setVerbCount(examVerbs.size());
            exam.setCorrectAnswerCount(correctAnswerCount);
            exam.setIncorrectAnswerCount(incorrectAnswerCount);
            // The save time is stored as the exam's pass time.
            exam.setPassTimeInMillis(System.currentTimeMillis());
            exam.insert(App.database);
            examUnsaved = false;
        }
    }

    /**
     * Leaving requires confirmation: only "yes" calls the superclass back handling, and "no" just
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.quit).toUpperCase());
        builder.setMessage(R.string.are_you_sure_you_want_to_quit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExamActivity.super.onBackPressed();
                AppUtils.animateScreenBack(ExamActivity.this);
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    private String formatCounter() {
        // One-based for display: verbIndex 4 of 20 verbs gives "5 / 20"; Locale.ENGLISH keeps the
        // digits Western whatever the device locale.
        return String.format(Locale.ENGLISH, "%d / %d", verbIndex + 1, examVerbs.size());
    }

    private void showCurrentVerb() {
        if (counterTextView != null) {
            counterTextView.setText(formatCounter());
        }

        // Hiding Next on the last verb keeps onClickNext from moving verbIndex past the end of
        // examVerbs.
        if (verbIndex >= examVerbs.size() - 1) {
            nextTextView.setVisibility(View.INVISIBLE);
        }

        formIndex = 0;
        currentVerb = examVerbs.get(verbIndex);
        firstAttempt = true;
        // A single life covers all three forms of the verb.
        livesLeft = 1;

        // Resets
        updateLivesImage();
        // Titles, colours and values are reset because markFormCorrect left check marks and green
        // text on the previous verb's card.
        answerTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        form1TitleTextView.setText(getString(R.string.practice_verb_form_1_title));
        form2TitleTextView.setText(getString(R.string.practice_verb_form_2_title));
        form3TitleTextView.setText(getString(R.string.practice_verb_form_3_title));
        form1TitleTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        form2TitleTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        form3TitleTextView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        form1ValueTextView.setText(getString(R.string.question_symbol));
        form2ValueTextView.setText(getString(R.string.question_symbol));
        form3ValueTextView.setText(getString(R.string.question_symbol));
        form1ValueTextView.setTextColor(getResources().getColor(android.R.color.black));
        form2ValueTextView.setTextColor(getResources().getColor(android.R.color.black));
        form3ValueTextView.setTextColor(getResources().getColor(android.R.color.black));

        definitionTextView.setText(currentVerb.getEnglish());
        translationTextView.setText(currentVerb.getTranslation());
        // The info button stays hidden until showFormResult reveals it after the third form.
        infoButtonImage.setVisibility(View.INVISIBLE);

        loadVerbPicture();
        updateProgressBar();

        // Passing true prepares form 0 without the staggered key animation.
        resetForm(true);

        // Shows cards with animation after the first verb
        if (verbIndex != 0) {
            cardHolderLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
            keyboardHolderLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        }
    }

    /**
     * Loads the asset named after the first form, for example "pictures/" + form1 + ".jpg"; if the
     * asset cannot be opened the IOException hides the picture instead.
     */
    private void loadVerbPicture() {
        try {
            AssetManager assets = getAssets();
            InputStream is = assets.open("pictures/" + currentVerb.getForm1() + ".jpg");
            Drawable verbPicture = Drawable.createFromStream(is, null);
            is.close();
            verbPictureImage.setImageDrawable(verbPicture);
            verbPictureImage.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            verbPictureImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Prepares the form at formIndex: clears typedAnswer, puts the placeholder in that form's
     * value slot, sets expectedForm and redraws the underscores. firstTime chooses between
     * instantly visible keys and the animated reveal.
     */
    public void resetForm(boolean firstTime) {
        typedAnswer = new StringBuilder("");

        switch (formIndex) {
            case 0: {
                form1ValueTextView.setText(blankPlaceholder);
                expectedForm = currentVerb.getForm1();
                break;
            }
            case 1: {
                form2ValueTextView.setText(blankPlaceholder);
                expectedForm = currentVerb.getForm2();
                break;
            }
            case 2: {
                form3ValueTextView.setText(blankPlaceholder);
                expectedForm = currentVerb.getForm3();
                break;
            }
        }
        updateAnswerDisplay();

        // After the third form onClickKeyboardButton calls showFormResult instead of this method,
        // so the keys are normally reshuffled for forms 0 to 2.
        if (formIndex <= 2) {
            shuffleKeyLetters();
            setKeysClickable(true);
            if (!firstTime) {
                animateKeysAppear();
            }
        }
    }

    /**
     * Fills the 13 keys with every letter of the answer in upper case plus 13 minus its length
     * random alphabet letters, then shuffles them together. For "went" that gives W, E, N, T and 9
     * fillers; a filler may repeat an answer letter, and repeated answer letters each get their
     * own key.
     */
    public void shuffleKeyLetters() {
        // Mixing correct letters with random letters
        ArrayList<Character> letters = new ArrayList<>();
        char[] answerLetters = expectedForm.toUpperCase().toCharArray();
        for (char answerLetter : answerLetters) {
            letters.add(answerLetter);
        }
        // Shuffling the alphabet and taking its first entries gives distinct filler letters.
        Collections.shuffle(alphabetLetters);
        for (int i = 0; i < keyViews.size() - expectedForm.length(); i++) {
            letters.add(alphabetLetters.get(i));
        }
        Collections.shuffle(letters);

        // Assigning letters to key labels
        for (int i = 0; i < keyViews.size(); i++) {
            keyViews.get(i).setText(String.valueOf(letters.get(i)));
        }

        // Making keys visible after form update
        for (TextView keyTextView : keyViews) {
            // Keys hidden when they matched during the previous form are shown again here.
            keyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a leading space, then each typed letter followed by a space, then one underscore per
     * missing letter. With "WE" typed for "went" this gives " W E _ _ ".
     */
    private void updateAnswerDisplay() {
        char[] letters = typedAnswer.toString().toUpperCase().toCharArray();
        StringBuilder formattedAnswer = new StringBuilder(" ");

        for (int i = 0; i < typedAnswer.length(); i++) {
            formattedAnswer.append(letters[i]);
            formattedAnswer.append(" ");
        }
        for (int i = 0; i < expectedForm.length() - typedAnswer.length(); i++) {
            formattedAnswer.append("_");
            formattedAnswer.append(" ");
        }
        answerTextView.setText(formattedAnswer.toString());
    }

    /**
     * Checks if the typed sequence matches with the first part of the expected answer
     */
    private boolean isTypedPrefixCorrect() {
        String typedPrefix = typedAnswer.toString().toLowerCase();
        String answerPrefix = expectedForm.toLowerCase().substring(0, typedAnswer.length());
        return typedPrefix.equals(answerPrefix);
    }

    /**
     * Hides the used key so the visible keys hold the remaining needed letters plus fillers. When
     * the word is complete it locks the keyboard, records true unless a mistake already recorded
     * false, and shows the form as done.
     */
    private void onLetterMatched(TextView letterTextView) {
        letterTextView.setVisibility(View.INVISIBLE);
        if (typedAnswer.length() == expectedForm.length()) {
            setKeysClickable(false);
            // The null check keeps a false set by an earlier mistake on this form.
            if (currentVerb.getFormAnswerList().get(formIndex) == null) {
                currentVerb.getFormAnswerList().set(formIndex, true);
            }
            switch (formIndex) {
                case 0:
                    markFormCorrect(0, form1TitleTextView, form1ValueTextView);
                    break;
                case 1:
                    markFormCorrect(1, form2TitleTextView, form2ValueTextView);
                    break;
                case 2:
                    markFormCorrect(2, form3TitleTextView, form3ValueTextView);
                    break;
            }
        }
    }

    /**
     * Removes the rejected letter so typedAnswer stays a correct prefix. With one life per verb,
     * the first mistake only costs the life (1 to 0), and every later mistake marks the current
     * form false. The verb's stored incorrect count and database row are updated only on the first
     * such marking per verb.
     */
    private void onLetterMismatch(TextView letterTextView) {
        typedAnswer.deleteCharAt(typedAnswer.length() - 1);
        if (livesLeft < 1) {
            // Changing answer state to incorrect
            currentVerb.getFormAnswerList().set(formIndex, false);
            if (firstAttempt) {
                currentVerb.setIncorrectAnswerCount(currentVerb.getIncorrectAnswerCount() + 1);
                currentVerb.updateProperty(App.database);
                firstAttempt = false;
            }
        } else {
            livesLeft--;
            updateLivesImage();
        }
        letterTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        answerTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    /**
     * Runs after the third form is spelled, when every slot is true or false. With no false slot
     * the verb's stored correct count is increased, saved, and the progress stars turn green;
     * otherwise only the failure message is shown.
     */
    private void showFormResult() {
        // Showing info button
        infoButtonImage.setVisibility(View.VISIBLE);
        infoButtonImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));

        if (!currentVerb.getFormAnswerList().contains(false)) {
            // Answer Is Correct
            // Increasing "Correct answers count"
            currentVerb.setCorrectAnswerCount(currentVerb.getCorrectAnswerCount() + 1);
            currentVerb.updateProperty(App.database);
            answerTextView.setText(getString(R.string.practice_verb_true_message));
            answerTextView.setTextColor(getResources().getColor(R.color.green_dark));
            showGreenProgressBar();
            AppUtils.flipView(answerTextView);
        } else {
            // Answer Is False
            answerTextView.setText(getString(R.string.practice_verb_false_message));
            AppUtils.flipView(answerTextView);
        }
    }

    /**
     * Runs after the last verb's third form: saves the result once, hides the keyboard and Next,
     * and shows the exit button with the end message.
     */
    private void finishExam() {
        saveExamResult();
        keyboardHolderLayout.setVisibility(View.INVISIBLE);

        // Preparing for pass
        nextTextView.setVisibility(View.INVISIBLE);
        exitButtonTextView.setVisibility(View.VISIBLE);
        endMessageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Always adds the check mark and the correct spelling, but colours them green only when the
     * slot is true, meaning no mistake beyond the spare life. The slot was filled in
     * onLetterMatched just before, so unboxing it does not meet null.
     */
    private void markFormCorrect(int position, TextView titleTextView, TextView valueTextView) {
        titleTextView.setText(titleTextView.getText().toString() + checkMarkSymbol);
        valueTextView.setText(expectedForm);
        if (currentVerb.getFormAnswerList().get(position)) {
            titleTextView.setTextColor(getResources().getColor(R.color.green_dark));
            valueTextView.setTextColor(getResources().getColor(R.color.green_dark));
        }
    }

    private void updateProgressBar() {
        // The drawable is picked by name from the verb's progress, e.g. progress 2 gives
        // "rating_bar_2".
        learnProgressImage.setImageResource(
                getResources().getIdentifier("rating_bar_" + currentVerb.getProgress(), "drawable", getPackageName()));
    }

    private void showGreenProgressBar() {
        learnProgressImage.setImageResource(
                getResources().getIdentifier("rating_bar_green_" + currentVerb.getProgress(), "drawable", getPackageName()));
    }

    private void updateLivesImage() {
        // With one life the drawable name is "life_bar_1", and after a mistake it is "life_bar_0".
        livesImage.setImageResource(
                getResources().getIdentifier("life_bar_" + livesLeft, "drawable", getPackageName()));
    }

    /**
     * Entry point for every letter key: the letter is appended, then checked as a prefix. A
     * completed third form shows the verb's result (and ends the exam on the last verb), while a
     * completed first or second form moves to the next form. A partial match only redraws the
     * answer, and a wrong letter goes to onLetterMismatch.
     */
    public void onClickKeyboardButton(View letterButton) {
        TextView letterTextView = (TextView) letterButton;
        typedAnswer.append(letterTextView.getText().toString());
        if (isTypedPrefixCorrect()) {
            onLetterMatched(letterTextView);
            if (typedAnswer.length() == expectedForm.length()) {
                if (formIndex == 2) {
                    showFormResult();
                    if (verbIndex == examVerbs.size() - 1) finishExam();
                } else {
                    formIndex++;
                    resetForm(false);
                }
            } else {
                if (formIndex <= 2) updateAnswerDisplay();
            }
        } else {
            onLetterMismatch(letterTextView);
        }

        // Making vibration when pressing a button.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(15);
    }

    /**
     * Both halves slide out, and verbIndex advances only in rightOut's end callback, so the next
     * verb is drawn after the cards have left the screen.
     */
    public void onClickNext(View next) {
        Animation leftOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        Animation rightOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        cardHolderLayout.setAnimation(leftOut);
        keyboardHolderLayout.startAnimation(rightOut);
        rightOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                verbIndex++;
                showCurrentVerb();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starting animations
        leftOut.start();
        rightOut.start();
    }

    /**
     * Lets the user set the current verb's progress stars through a popup menu.
     */
    public void onClickProgress(View rateImageView) {
        showProgressMenu(rateImageView);
    }

    /**
     * Counts a view on the current verb and stores the view time before showing its details. When
     * an interstitial is shown, the dialog and its tracking wait 1000 ms on a Handler instead of
     * appearing at once.
     */
    public void onClickInfo(View infoImageView) {
        final Verb verb = examVerbs.get(verbIndex);
        verb.setViewCount(verb.getViewCount() + 1);
        verb.setLastViewTimeInMillis(System.currentTimeMillis());
        verb.updateProperty(App.database);

        final VerbInfoDialog infoDialog = new VerbInfoDialog(this, Const.GROUP_ID_ALL_VERBS, verb);
        if (!App.adManager.showInterstitial()) {
            infoDialog.show();
            AnalyticsTracker.trackVerbInfoShown();
        } else {
            // Displaying VerbInfoDialog after the ad was dismissed
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    infoDialog.show();
                    AnalyticsTracker.trackVerbInfoShown();
                    AnalyticsTracker.trackShow("Interstitial Ad: ExamActivity-ExamActivity(VerbInfoDialog)");
                }
            }, 1000);
        }
    }

    public void onClickResults(View resultsButton) {
        openResults();
    }

    /**
     * Hides every key, then a background thread reveals them one by one, sleeping 70 ms between
     * keys, about 0.9 s for all 13. Each reveal is posted to the key's view so the visibility
     * change and animation run on the UI thread.
     */
    private void animateKeysAppear() {
        for (TextView keyTextView : keyViews) {
            keyTextView.setVisibility(View.INVISIBLE);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final TextView keyTextView : keyViews) {
                    try {
                        Thread.sleep(70);
                    } catch (InterruptedException ignored) {
                    }

                    keyTextView.post(new Runnable() {
                        @Override
                        public void run() {
                            keyTextView.setVisibility(View.VISIBLE);
                            keyTextView.startAnimation(
                                    AnimationUtils.loadAnimation(
                                            ExamActivity.this, R.anim.letters_appear));

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lets the user stop early: on "yes" the result is saved once, with unanswered forms still
     * null, and the results screen opens.
     */
    private void confirmFinishExam() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.finish_and_see_results_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveExamResult();
                openResults();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    /**
     * Item ids 0 to 3 double as the progress value stored on the verb, so the chosen item's id is
     * saved directly and the stars are redrawn.
     */
    private void showProgressMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        popupMenu.getMenu().add(0, 0, 0, getString(R.string.progress_0_stars));
        popupMenu.getMenu().add(0, 1, 1, getString(R.string.progress_1_star));
        popupMenu.getMenu().add(0, 2, 2, getString(R.string.progress_2_stars));
        popupMenu.getMenu().add(0, 3, 3, getString(R.string.progress_3_stars));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                currentVerb.setProgress(item.getItemId());
                currentVerb.updateProperty(App.database);
                updateProgressBar();
                return true;
            }
        });
        popupMenu.show();
    }
}
