/*
 * Runs a spelling drill over irregular verbs: it queries the verbs that match the practice mode in
 * the intent, shuffles them, and for each one asks for its three forms in turn, letter by letter,
 * on a 13-key on-screen keyboard. Each key tap goes through onClickKeyboardButton. It checks the
 * typed prefix, moves formIndex on after a complete form, and after the third form scores the verb
 * and saves it. State is shared in fields: verbIndex and formIndex select the verb and the form,
 * typedInput and expectedAnswer hold the current word, and lives and firstAttempt decide when a
 * mistake is recorded. The Next button slides the card out and calls showCurrentVerb, which resets
 * that state. The results screen receives the verb list, where each verb carries a true, false or
 * null entry per form.
 */
package com.solderex.irregularverbs.activity;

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
import com.solderex.irregularverbs.model.Verb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PracticeActivity extends AppCompatActivity {

    /**
     * Shown in a form's value view while that form is being typed, and replaced by the answer once
     * the form is complete.
     */
    private final String placeholder = "_ _ _";
    /**
     * Appended to a form's title once all its letters are typed, whether or not a mistake was
     * recorded on it.
     */
    private final String checkMark = " \u2713";

    /**
     * Source of the decoy letters that fill the keys not needed by the answer; it is copied into
     * alphabetList so it can be shuffled.
     */
    private char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private ArrayList<Character> alphabetList;
    private ArrayList<Verb> verbs;
    /**
     * verbIndex points into the shuffled verbs list, and formIndex runs from 0 to 2 over the three
     * forms. lives is the number of wrong taps allowed per verb before mistakes are recorded.
     */
    private int verbIndex, formIndex, lives;
    private ArrayList<TextView> keyButtons;
    /**
     * Holds the letters accepted so far for the current form; showForm replaces it for each new
     * form, and expectedAnswer holds that form's correct spelling.
     */
    private StringBuilder typedInput;
    private String expectedAnswer;
    /**
     * True until the first recorded mistake on the current verb, so the incorrect-answer count
     * rises at most once per verb.
     */
    private boolean firstAttempt;
    private TextView counterView;
    /**
     * The same object as verbs.get(verbIndex), so changes made through it are part of the list
     * passed to the results screen.
     */
    private Verb currentVerb;

    private ImageView progressImage, livesImage, infoButtonImage, verbPicture;
    private TextView definitionView, translationView,
            form1TitleView, form2TitleView, form3TitleView,
            form1ValueView, form2ValueView, form3ValueView, answerView,
            key0Button, key1Button, key2Button, key3Button, key4Button,
            key5Button, key6Button, key7Button, key8Button, key9Button,
            key10Button, key11Button, key12Button,
            nextView, exitButtonView, endMessageView;
    private RelativeLayout cardHolder;
    private LinearLayout keyboardHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AppUtils.animateScreenForward(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        App.typefaces.styleToolbarTitle(toolbar);

        toolbar.setContentInsetStartWithNavigation(0);

        // initKeyButtons must run after bindViews, because it collects the bound key views, and
        // before applyTypefaces, which iterates keyButtons.
        bindViews();
        initKeyButtons();
        initAlphabet();
        applyTypefaces();
        endMessageView.setText(R.string.practice_end_message);

        // The definition view shows the verb's English text, so the translation line is only shown
        // for other app languages.
        if (App.getLanguage().equals("english")) {
            translationView.setVisibility(View.GONE);
        } else {
            translationView.setVisibility(View.VISIBLE);
        }

        // Verbs must be loaded before showCurrentVerb, which reads verbs.get(verbIndex) with
        // verbIndex still at its default of 0.
        loadVerbs();
        showCurrentVerb();
    }

    private void bindViews() {

        exitButtonView = (TextView) findViewById(R.id.exit_bt_textView);
        endMessageView = (TextView) findViewById(R.id.end_message_textView);
        progressImage = (ImageView) findViewById(R.id.learn_progress_imageView);
        livesImage = (ImageView) findViewById(R.id.lives_imageView);
        infoButtonImage = (ImageView) findViewById(R.id.info_bt_imageView);
        progressImage.setVisibility(View.VISIBLE);
        livesImage.setVisibility(View.VISIBLE);
        verbPicture = (ImageView) findViewById(R.id.verb_picture_imageView);
        definitionView = (TextView) findViewById(R.id.definition_textView);
        translationView = (TextView) findViewById(R.id.translation_textView);
        form1TitleView = (TextView) findViewById(R.id.form_1_title_textView);
        form2TitleView = (TextView) findViewById(R.id.form_2_title_textView);
        form3TitleView = (TextView) findViewById(R.id.form_3_title_textView);
        form1ValueView = (TextView) findViewById(R.id.form_1_value_textView);
        form2ValueView = (TextView) findViewById(R.id.form_2_value_textView);
        form3ValueView = (TextView) findViewById(R.id.form_3_value_textView);
        answerView = (TextView) findViewById(R.id.answer_textView);
        nextView = (TextView) findViewById(R.id.next_textView);
        cardHolder = (RelativeLayout) findViewById(R.id.cardHolderRelativeLayout);
        keyboardHolder = (LinearLayout) findViewById(R.id.keyboardHolderLinearLayout);
        key0Button = (TextView) findViewById(R.id.key_0_bt_textView);
        key1Button = (TextView) findViewById(R.id.key_1_bt_textView);
        key2Button = (TextView) findViewById(R.id.key_2_bt_textView);
        key3Button = (TextView) findViewById(R.id.key_3_bt_textView);
        key4Button = (TextView) findViewById(R.id.key_4_bt_textView);
        key5Button = (TextView) findViewById(R.id.key_5_bt_textView);
        key6Button = (TextView) findViewById(R.id.key_6_bt_textView);
        key7Button = (TextView) findViewById(R.id.key_7_bt_textView);
        key8Button = (TextView) findViewById(R.id.key_8_bt_textView);
        key9Button = (TextView) findViewById(R.id.key_9_bt_textView);
        key10Button = (TextView) findViewById(R.id.key_10_bt_textView);
        key11Button = (TextView) findViewById(R.id.key_11_bt_textView);
        key12Button = (TextView) findViewById(R.id.key_12_bt_textView);

        counterView = (TextView) findViewById(R.id.counterTextView);
    }

    /**
     * Only the counter gets the counter typeface and only the translation gets the translation
     * typeface; the other texts and all keys use the text typeface.
     */
    private void applyTypefaces() {
        definitionView.setTypeface(App.typefaces.getTextTypeface());
        translationView.setTypeface(App.typefaces.getTranslationTypeface());
        form1TitleView.setTypeface(App.typefaces.getTextTypeface());
        form2TitleView.setTypeface(App.typefaces.getTextTypeface());
        form3TitleView.setTypeface(App.typefaces.getTextTypeface());
        form1ValueView.setTypeface(App.typefaces.getTextTypeface());
        form2ValueView.setTypeface(App.typefaces.getTextTypeface());
        form3ValueView.setTypeface(App.typefaces.getTextTypeface());
        answerView.setTypeface(App.typefaces.getTextTypeface());
        nextView.setTypeface(App.typefaces.getTextTypeface());

        for (TextView textView : keyButtons) {
            textView.setTypeface(App.typefaces.getTextTypeface());
        }

        counterView.setTypeface(App.typefaces.getCounterTypeface());

        endMessageView.setTypeface(App.typefaces.getTextTypeface());
        exitButtonView.setTypeface(App.typefaces.getTextTypeface());
    }

    /**
     * The order of this list is the order fillKeyLetters uses to assign letters and the order
     * animateKeysAppear uses to reveal keys.
     */
    private void initKeyButtons() {
        keyButtons = new ArrayList<>();

        keyButtons.add(key0Button);
        keyButtons.add(key1Button);
        keyButtons.add(key2Button);
        keyButtons.add(key3Button);
        keyButtons.add(key4Button);
        keyButtons.add(key5Button);
        keyButtons.add(key6Button);
        keyButtons.add(key7Button);
        keyButtons.add(key8Button);
        keyButtons.add(key9Button);
        keyButtons.add(key10Button);
        keyButtons.add(key11Button);
        keyButtons.add(key12Button);
    }

    /**
     * Turned off once a form is fully typed, so extra taps cannot push typedInput past the answer
     * length, which isInputCorrect relies on. showForm turns the keys back on.
     */
    private void setKeysClickable(boolean clickable) {
        for (TextView textView : keyButtons) {
            textView.setClickable(clickable);
        }
    }

    /**
     * Boxed copy of the alphabet, because Collections.shuffle needs a List.
     */
    private void initAlphabet() {
        alphabetList = new ArrayList<>();
        for (char c : alphabet) {
            alphabetList.add(c);
        }
    }

    /**
     * Builds a SQL-style selection from two intent extras. practice_repeat picks verbs already at
     * progress 3, or below 3 when it is false, and practice_mode adds a category or color
     * condition. For example, practice_mode_most_50 without repeat gives "progress < 3 AND
     * (category = 25 OR category = 50)".
     */
    private void loadVerbs() {

        // Practice mode and repeat
        String practiceMode = getIntent().getStringExtra("practice_mode");
        boolean repeatPractice = getIntent().getBooleanExtra("practice_repeat", false);

        String progress = "progress" + (repeatPractice ? " == 3" : " < 3");

        String selection = null;
        // The most_N modes widen step by step: most_50 also takes category 25, and most_100 takes
        // 25, 50 and 100. Favourites means any color above 0, while each color mode matches one
        // color value.
        switch (practiceMode) {
            case "practice_mode_most_25":
                selection = progress + " AND " + "category = 25";
                break;
            case "practice_mode_most_50":
                selection = progress + " AND " + "(category = 25 OR category = 50)";
                break;
            case "practice_mode_most_100":
                selection = progress + " AND " + "(category = 25 OR category = 50 OR category = 100)";
                break;
            case "practice_mode_favourites":
                selection = progress + " AND " + "color > 0";
                break;
            case "practice_mode_all_verbs":
                selection = progress;
                break;
            case "practice_mode_blue":
                selection = progress + " AND " + "color = 1";
                break;
            case "practice_mode_yellow":
                selection = progress + " AND " + "color = 2";
                break;
            case "practice_mode_green":
                selection = progress + " AND " + "color = 3";
                break;
            case "practice_mode_red":
                selection = progress + " AND " + "color = 4";
                break;
        }

        verbs = Verb.fromCursor(App.dbHelper.queryVerbs(App.database, selection, null, 0, true));

        // Each verb starts with three null answers, one per form. Null means not yet answered, and
        // the typing handlers later set each entry to true or false.
        for (Verb v : verbs) {

            ArrayList<Boolean> list = new ArrayList<>();
            list.add(null);
            list.add(null);
            list.add(null);
            v.setFormAnswerList(list);
        }

        // Shuffling gives a new order each session, and verbIndex walks this order from 0.
        Collections.shuffle(verbs);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_practice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_see_results:

                confirmFinish();
                break;

            // The toolbar's up arrow goes through the same quit confirmation as the back key.
            case android.R.id.home:

                onBackPressed();
                break;

            default:

                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Passes every loaded verb, answered or not, to the results screen as an array, together with
     * this activity's simple class name. It then finishes this activity, so going back from the
     * results does not return to the drill.
     */
    private void openResults() {
        Intent intent = new Intent(PracticeActivity.this, ResultsActivity.class);

        Verb[] array = verbs.toArray(new Verb[]{});
        intent.putExtra("EXTRA_VERB_LIST", array);
        intent.putExtra("EXTRA_PARENT_ACTIVITY", PracticeActivity.this.getClass().getSimpleName());

        startActivity(intent);
        AppUtils.animateScreenForward(PracticeActivity.this);
        finish();

        // The interstitial is requested after finish(), and it is tracked only when
        // showInterstitial returns true.
        if (App.adManager.showInterstitial()) {
            AnalyticsTracker.trackShow("Interstitial Ad: PracticeActivity-ResultsActivity");
        }
    }

    /**
     * Asks for confirmation first. Only the Yes button calls the default back behaviour and then
     * runs the back transition; No just closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
        builder.setTitle(getString(R.string.quit).toUpperCase());
        builder.setMessage(R.string.are_you_sure_you_want_to_quit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PracticeActivity.super.onBackPressed();
                AppUtils.animateScreenBack(PracticeActivity.this);
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    private String buildCounterText() {
        // The counter is 1-based: verbIndex 0 of 20 verbs shows "1 / 20".
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "%d / %d", verbIndex + 1, verbs.size());
    }

    /**
     * Resets the per-verb state and the card for verbs.get(verbIndex): form titles lose their
     * check marks, values go back to the question symbol, one life is given, and form 1 is opened.
     */
    private void showCurrentVerb() {

        if (counterView != null) {
            counterView.setText(buildCounterText());
        }

        // On the last verb the Next button is hidden, so onClickNext cannot move verbIndex past
        // the end of the list.
        if (verbIndex >= verbs.size() - 1) {
            nextView.setVisibility(View.INVISIBLE);
        }

        formIndex = 0;
        currentVerb = verbs.get(verbIndex);
        firstAttempt = true;
        // One life per verb: the first wrong tap only uses it up, and later wrong taps mark the
        // current form as failed.
        lives = 1;
        updateLifeBar();

        answerView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        form1TitleView.setText(getString(R.string.practice_verb_form_1_title));
        form2TitleView.setText(getString(R.string.practice_verb_form_2_title));
        form3TitleView.setText(getString(R.string.practice_verb_form_3_title));
        form1TitleView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        form2TitleView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        form3TitleView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        form1ValueView.setText(getString(R.string.question_symbol));
        form2ValueView.setText(getString(R.string.question_symbol));
        form3ValueView.setText(getString(R.string.question_symbol));
        form1ValueView.setTextColor(getResources().getColor(android.R.color.black));
        form2ValueView.setTextColor(getResources().getColor(android.R.color.black));
        form3ValueView.setTextColor(getResources().getColor(android.R.color.black));

        definitionView.setText(currentVerb.getEnglish());
        translationView.setText(currentVerb.getTranslation());

        loadPicture();
        updateRatingBar();

        // The staggered per-key reveal is skipped here; from the second verb on, the whole
        // keyboard slides in instead.
        showForm(true);

        // The first verb appears without the slide-in, since nothing slid out before it.
        if (verbIndex != 0) {
            // Animation for card holder
            Animation slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
            cardHolder.startAnimation(slideInLeftAnimation);

            // Animation for keyboard holder
            Animation slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
            keyboardHolder.startAnimation(slideInRightAnimation);
        }
    }

    /**
     * Looks for an asset named after the verb's first form, such as pictures/go.jpg for "go". For
     * a verb without a picture, open throws IOException, and the image is set INVISIBLE so the
     * layout keeps its space.
     */
    private void loadPicture() {

        try {

            // Picture name to load
            String imgName = currentVerb.getForm1() + ".jpg";
            InputStream inputStream;
            Drawable drawable;

            // Load and show picture
            AssetManager assetManager = getAssets();
            inputStream = assetManager.open("pictures/" + imgName);
            drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();

            verbPicture.setImageDrawable(drawable);

            verbPicture.setVisibility(View.VISIBLE);

        } catch (IOException e) {

            verbPicture.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts form formIndex: it clears typedInput, puts the placeholder in that form's value view,
     * sets expectedAnswer to that form and refills the keys. Callers set formIndex to 0, 1 or 2
     * first. Passing firstTime as false also staggers the reveal of the keys.
     */
    public void showForm(boolean firstTime) {

        typedInput = new StringBuilder("");

        switch (formIndex) {
            case 0:
                form1ValueView.setText(placeholder);
                expectedAnswer = currentVerb.getForm1();
                break;
            case 1:
                form2ValueView.setText(placeholder);
                expectedAnswer = currentVerb.getForm2();
                break;
            case 2:
                form3ValueView.setText(placeholder);
                expectedAnswer = currentVerb.getForm3();
                break;
        }

        updateAnswerHint();

        // Both callers pass a formIndex from 0 to 2, so the keys are refilled for each form.
        if (formIndex <= 2) {
            fillKeyLetters();
            setKeysClickable(true);
            if (!firstTime) {
                animateKeysAppear();
            }
        }
    }

    /**
     * Puts the answer's letters, uppercased, on the keys, pads the rest with random letters, then
     * shuffles so the answer's letters land on random keys. For "went" (4 letters) and 13 keys, 9
     * decoys are taken from the front of the freshly shuffled alphabet, giving 13 letters in all.
     * Decoys may repeat letters of the answer, because any key showing the right letter is
     * accepted.
     */
    public void fillKeyLetters() {

        ArrayList<Character> list = new ArrayList<>();

        char[] chars = expectedAnswer.toUpperCase().toCharArray();
        for (char c : chars) {
            list.add(c);
        }

        Collections.shuffle(alphabetList);
        // Because alphabetList was just shuffled, its first entries form a random set of distinct
        // letters.
        for (int i = 0; i < keyButtons.size() - expectedAnswer.length(); i++) {
            list.add(alphabetList.get(i));
        }

        Collections.shuffle(list);
        for (int i = 0; i < keyButtons.size(); i++) {
            keyButtons.get(i).setText(String.valueOf(list.get(i)));
        }

        // Keys hidden by correct taps on the previous form are shown again for the new one.
        for (TextView textView : keyButtons) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the typed letters followed by one underscore for each missing letter, each followed by
     * a space. Typing "we" for "went" shows " W E _ _ ".
     */
    private void updateAnswerHint() {

        char[] chars = typedInput.toString().toUpperCase().toCharArray();

        StringBuilder sb = new StringBuilder(" ");
        for (int i = 0; i < typedInput.length(); i++) {
            sb.append(chars[i]).append(" ");
        }

        for (int i = 0; i < expectedAnswer.length() - typedInput.length(); i++) {
            sb.append("_").append(" ");
        }

        answerView.setText(sb.toString());
    }

    /**
     * Compares the typed prefix with the start of the answer of the same length, ignoring case.
     * Wrong letters are removed as soon as they are typed, so only the latest letter can make this
     * false. typedInput must be no longer than expectedAnswer, or substring throws; the keys are
     * disabled once the lengths match.
     */
    private boolean isInputCorrect() {

        String expected = expectedAnswer.toLowerCase().substring(0, typedInput.length());

        return typedInput.toString().toLowerCase().equals(expected);
    }

    /**
     * Hides the used key, so each key serves once per form. When the form is complete, the keys
     * are disabled and the form is recorded as true only if its entry is still null. A form
     * already marked false by a mistake therefore stays false even though it was finished.
     */
    private void onLetterMatched(TextView textView) {

        textView.setVisibility(View.INVISIBLE);

        if (typedInput.length() == expectedAnswer.length()) {

            setKeysClickable(false);

            if (currentVerb.getFormAnswerList().get(formIndex) == null) {
                currentVerb.getFormAnswerList().set(formIndex, true);
            }

            // Maps formIndex to that form's title and value views.
            switch (formIndex) {
                case 0:
                    markFormSolved(0, form1TitleView, form1ValueView);
                    break;
                case 1:
                    markFormSolved(1, form2TitleView, form2ValueView);
                    break;
                case 2:
                    markFormSolved(2, form3TitleView, form3ValueView);
                    break;
            }
        }
    }

    /**
     * Drops the wrong letter so typedInput again holds only correct letters. With a life left, the
     * mistake just costs that life. With none left, the current form is marked false, and on the
     * verb's first such mistake the incorrect count is raised and saved. Example: three wrong taps
     * on one verb take lives from 1 to 0, then mark a form false and add one to the count, then
     * mark a form false with no further count.
     */
    private void onLetterMismatched(TextView textView) {

        typedInput.deleteCharAt(typedInput.length() - 1);

        if (lives < 1) {

            currentVerb.getFormAnswerList().set(formIndex, false);

            if (firstAttempt) {

                currentVerb.setIncorrectAnswerCount(currentVerb.getIncorrectAnswerCount() + 1);
                currentVerb.updateProperty(App.database);
                firstAttempt = false;
            }

        } else {

            lives--;
            updateLifeBar();
        }

        // Shake animation for wrong letter
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        textView.startAnimation(shake);

        // Shake animation for word
        Animation wordShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        answerView.startAnimation(wordShake);
    }

    /**
     * Runs after the third form is typed, when every form's entry is true or false because
     * onLetterMatched filled any nulls. On success, progress rises by one up to a cap of 3, the
     * correct count rises, the verb is saved and the green rating bar is shown. On failure, only
     * the false message is shown; the incorrect count was already saved on the mismatch.
     */
    private void onVerbSolved() {

        boolean notSolved = currentVerb.getFormAnswerList().contains(false);
        if (!notSolved) {

            // Increase progress
            if (currentVerb.getProgress() < 3) {
                currentVerb.setProgress(currentVerb.getProgress() + 1);
            }

            currentVerb.setCorrectAnswerCount(currentVerb.getCorrectAnswerCount() + 1);

            // Update and save verb
            currentVerb.updateProperty(App.database);

            answerView.setText(getString(R.string.practice_verb_true_message));
            answerView.setTextColor(getResources().getColor(R.color.green_dark));

            showGreenRatingBar();
            AppUtils.flipView(answerView);
            AppUtils.flipView(progressImage);

        } else {

            answerView.setText(getString(R.string.practice_verb_false_message));
            AppUtils.flipView(answerView);
        }
    }

    /**
     * Used after the last verb's third form: the keyboard and Next are hidden, and the exit button
     * and end message appear.
     */
    private void showFinishedState() {

        keyboardHolder.setVisibility(View.INVISIBLE);
        nextView.setVisibility(View.INVISIBLE);
        exitButtonView.setVisibility(View.VISIBLE);
        endMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * Called after onLetterMatched has set the form's entry, so the Boolean unboxed in the check
     * is true or false, never null. Green marks a form typed without a recorded mistake; a failed
     * form keeps its default color but still gets the check mark and the answer.
     */
    private void markFormSolved(int position, TextView titleTextView, TextView valueTextView) {

        titleTextView.setText(titleTextView.getText().toString() + checkMark);
        valueTextView.setText(expectedAnswer);

        if (currentVerb.getFormAnswerList().get(position)) {
            titleTextView.setTextColor(getResources().getColor(R.color.green_dark));
            valueTextView.setTextColor(getResources().getColor(R.color.green_dark));
        }
    }

    private void updateRatingBar() {
        // Picks the drawable by name, so progress 2 loads rating_bar_2. getIdentifier returns 0
        // when no drawable has that name.
        progressImage.setImageResource(getResources().getIdentifier("rating_bar_" + currentVerb.getProgress(), "drawable", getPackageName()));
    }

    private void showGreenRatingBar() {
        progressImage.setImageResource(getResources().getIdentifier("rating_bar_green_" + currentVerb.getProgress(), "drawable", getPackageName()));
    }

    private void updateLifeBar() {
        // lives is 1 or 0 here, selecting life_bar_1 or life_bar_0.
        livesImage.setImageResource(getResources().getIdentifier("life_bar_" + lives, "drawable", getPackageName()));
    }

    /**
     * Handles every key tap: it appends the key's letter, then either accepts it, which may finish
     * a form or the verb, or undoes it as a mistake. Completing form 1 or 2 opens the next form at
     * once. Completing form 3 scores the verb, and on the last verb it also shows the finished
     * state.
     */
    public void onClickKeyboardButton(View v) {

        TextView textView = (TextView) v;
        typedInput.append(textView.getText().toString());

        if (isInputCorrect()) {

            onLetterMatched(textView);

            if (typedInput.length() == expectedAnswer.length()) {

                if (formIndex == 2) {

                    onVerbSolved();

                    if (verbIndex == verbs.size() - 1) {
                        showFinishedState();
                    }
                } else {
                    formIndex++;
                    showForm(false);
                }

            } else if (formIndex <= 2) {

                // A correct letter that does not finish the form only redraws the hint. When a
                // form finishes, showForm or onVerbSolved sets the answer view instead.
                updateAnswerHint();
            }

        } else {

            onLetterMismatched(textView);
        }

        // Vibrate
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 15 ms vibration gives feedback on every tap, right or wrong.
        vibrator.vibrate(15);
    }

    /**
     * Slides the card left and the keyboard right, and moves to the next verb only when the
     * keyboard animation ends, so the slide-in in showCurrentVerb starts after the slide-out. A
     * verb skipped with Next keeps null entries for the forms it never completed.
     */
    public void onClickNext(View v) {

        Animation slideOutLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        Animation slideOutRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

        // Animation for card holder and keyboard holder
        cardHolder.setAnimation(slideOutLeftAnimation);
        keyboardHolder.startAnimation(slideOutRightAnimation);

        slideOutRightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // No code yet
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                verbIndex++;
                showCurrentVerb();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // No code yet
            }
        });

        slideOutLeftAnimation.start();
        slideOutRightAnimation.start();
    }

    public void onClickProgress(View v) {
        showProgressMenu(v);
    }

    /**
     * Counts a view of the current verb, saves it with the current time, then opens the verb's
     * info dialog. When showInterstitial returns true, the dialog is posted 1000 ms later on a
     * Handler created on this thread.
     */
    public void onClickInfo(View v) {

        final Verb verb = verbs.get(verbIndex);

        // Increase view count
        verb.setViewCount(verb.getViewCount() + 1);
        verb.setLastViewTimeInMillis(System.currentTimeMillis());

        verb.updateProperty(App.database);

        final VerbInfoDialog dialog = new VerbInfoDialog(this, Const.GROUP_ID_ALL_VERBS, verb);

        if (App.adManager.showInterstitial()) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                    AnalyticsTracker.trackVerbInfoShown();
                    AnalyticsTracker.trackShow("Interstitial Ad: PracticeActivity-PracticeActivity(VerbInfoDialog)");
                }
            }, 1000);
        } else {

            dialog.show();
            AnalyticsTracker.trackVerbInfoShown();
        }
    }

    public void onClickResults(View v) {
        openResults();
    }

    /**
     * Hides all keys, then a background thread reveals them one at a time, 70 ms apart, in
     * keyButtons order, so 13 keys take about 0.9 s. Each change is posted to its view because
     * views may only be changed on the UI thread.
     */
    private void animateKeysAppear() {

        for (TextView textView : keyButtons) {
            textView.setVisibility(View.INVISIBLE);
        }

        Thread t = new Thread(new Runnable() {
            public void run() {

                for (TextView textView : keyButtons) {

                    try {
                        // An interruption only cuts that pause short, and the reveal continues.
                        Thread.sleep(70);
                    } catch (InterruptedException ex) {
                    }

                    textView.post(new Runnable() {
                        public void run() {
                            textView.setVisibility(View.VISIBLE);
                            textView.startAnimation(AnimationUtils.loadAnimation(PracticeActivity.this, R.anim.letters_appear));
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Lets the user end early from the menu; Yes opens the results with the verbs as they stand.
     */
    private void confirmFinish() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PracticeActivity.this);
        builder.setMessage(R.string.finish_and_see_results_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                openResults();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    /**
     * Builds four items whose ids 0 to 3 equal the progress values they set. The chosen id is
     * stored directly as the verb's progress and saved, and the rating bar is then redrawn.
     */
    private void showProgressMenu(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.getMenu().
                add(0, 0, 0, getString(R.string.progress_0_stars));
        popup.getMenu().
                add(0, 1, 1, getString(R.string.progress_1_star));
        popup.getMenu().
                add(0, 2, 2, getString(R.string.progress_2_stars));
        popup.getMenu().
                add(0, 3, 3, getString(R.string.progress_3_stars));

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int progress = item.getItemId();
                currentVerb.setProgress(progress);

                // Save new progress
                currentVerb.updateProperty(App.database);

                updateRatingBar();

                return true;
            }
        });

        popup.show();
    }
}
