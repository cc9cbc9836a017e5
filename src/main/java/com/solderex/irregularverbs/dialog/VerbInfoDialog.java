/*
 * Shows one verb as a card in a dialog and lets the user act on it. The constructor takes either a
 * ready Verb or an id whose verb is read from App.database. onCreate sets up a transparent,
 * untitled window, then initViews fills the card and attaches this dialog as the click listener
 * for every control, and applyTypefaces sets the fonts. onClick then sends each tap to one of
 * several actions: closing, opening CardsActivity, sharing through ShareCardTask, saving a color
 * tag, playing a form's sound, or copying text to the clipboard.
 */
package com.solderex.irregularverbs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.CardsActivity;
import com.solderex.irregularverbs.activity.LoadableActivity;
import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.util.AnalyticsTracker;
import com.solderex.irregularverbs.util.AppUtils;
import com.solderex.irregularverbs.share.ShareCardTask;
import com.solderex.irregularverbs.model.Example;
import com.solderex.irregularverbs.model.Verb;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VerbInfoDialog extends Dialog implements View.OnClickListener {

    // Data
    private Activity activity;
    /**
     * Used only when opening CardsActivity, where it is sent as the "group_id" extra.
     */
    private int groupId;
    /**
     * The verb every view is filled from; selectColor changes its color and writes it back to the
     * database.
     */
    private Verb verb;
    /**
     * This id is passed to MainActivity.updateVerbColor when the color changes.
     */
    private int verbId;

    // Views
    private TextView edEndNoticeTextView, form1TextView, form2TextView, form3TextView,
            form1TransTextView, form2TransTextView, form3TransTextView, translationTextView,
            definitionTextView, example1TextView, example2TextView, example3TextView;
    private ImageView verbPictureImageView;
    private RadioGroup colorRadioGroup;
    private RadioButton whiteRadioButton, blueRadioButton, yellowRadioButton, greenRadioButton, redRadioButton;

    /**
     * Uses the given Verb as is and takes verbId from it, so no database read happens here.
     */
    public VerbInfoDialog(Activity activity, int groupId, Verb verb) {
        super(activity);
        this.activity = activity;
        this.groupId = groupId;
        this.verb = verb;
        this.verbId = verb.getId();
    }

    /**
     * Builds a Verb that holds only the id, then has reload fill in its other fields from
     * App.database before any view reads them.
     */
    public VerbInfoDialog(Activity activity, int groupId, int verbId) {
        super(activity);
        this.activity = activity;
        this.groupId = groupId;
        this.verb = new Verb();
        this.verb.setId(verbId);
        this.verb.reload(App.database);
        this.verbId = verbId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_entry);
        // A tap outside the card closes the dialog, and the transparent window background leaves
        // only the layout's own drawing visible.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Init views
        initViews();
        applyTypefaces();
    }

    // Init Views
    private void initViews() {
        // Only MainActivity gets the cards and share buttons; INVISIBLE hides them but keeps their
        // space, so the layout does not shift.
        if (!(activity instanceof MainActivity)) {
            findViewById(R.id.cardsImageView).setVisibility(View.INVISIBLE);
            findViewById(R.id.shareImageView).setVisibility(View.INVISIBLE);
        }
        edEndNoticeTextView = (TextView) findViewById(R.id.ed_end_notice_textView);
        form1TextView = (TextView) findViewById(R.id.form_1_textView);
        form2TextView = (TextView) findViewById(R.id.form_2_textView);
        form3TextView = (TextView) findViewById(R.id.form_3_textView);
        form1TransTextView = (TextView) findViewById(R.id.form_1_trans_textView);
        form2TransTextView = (TextView) findViewById(R.id.form_2_trans_textView);
        form3TransTextView = (TextView) findViewById(R.id.form_3_trans_textView);
        translationTextView = (TextView) findViewById(R.id.translation_textView);
        definitionTextView = (TextView) findViewById(R.id.definition_textView);
        verbPictureImageView = (ImageView) findViewById(R.id.verb_picture_imageView);
        example1TextView = (TextView) findViewById(R.id.example_1_textView);
        example2TextView = (TextView) findViewById(R.id.example_2_textView);
        example3TextView = (TextView) findViewById(R.id.example_3_textView);

        // A value of 1 shows the notice; any other value leaves the notice as the layout declares
        // it.
        if (verb.getEdEnd() == 1) {
            edEndNoticeTextView.setVisibility(View.VISIBLE);
        }
        form1TextView.setText(verb.getForm1());
        form2TextView.setText(verb.getForm2());
        form3TextView.setText(verb.getForm3());
        form1TransTextView.setText(verb.getForm1Trans());
        form2TransTextView.setText(verb.getForm2Trans());
        form3TransTextView.setText(verb.getForm3Trans());
        translationTextView.setText(verb.getTranslation());
        definitionTextView.setText(verb.getEnglish());
        try {
            // The picture asset is named after form 1, so a form 1 of "go" looks for
            // "pictures/go.jpg". If that asset is missing, open throws and the image view is set
            // to GONE, so it takes no space.
            InputStream istr = getContext().getAssets().open("pictures/" + verb.getForm1() + ".jpg");
            Drawable d = Drawable.createFromStream(istr, null);
            istr.close();
            verbPictureImageView.setImageDrawable(d);
        } catch (IOException e) {
            verbPictureImageView.setVisibility(View.GONE);
        }
        // Set examples
        ArrayList<String> examples = Example.readExamples(App.dbHelper.queryExamples(App.database, verb.getId()));
        // Example texts are filled in only when exactly three come back; with any other count, all
        // three views keep their layout text.
        if (examples.size() == 3) {
            example1TextView.setText(examples.get(0));
            example2TextView.setText(examples.get(1));
            example3TextView.setText(examples.get(2));
        }
        // Color Group RadioGroup and RadioButtons
        colorRadioGroup = (RadioGroup) findViewById(R.id.colorRadioGroup);
        whiteRadioButton = (RadioButton) findViewById(R.id.whiteRadioButton);
        blueRadioButton = (RadioButton) findViewById(R.id.blueRadioButton);
        yellowRadioButton = (RadioButton) findViewById(R.id.yellowRadioButton);
        greenRadioButton = (RadioButton) findViewById(R.id.greenRadionButton);
        redRadioButton = (RadioButton) findViewById(R.id.redRadioButton);
        // Check selected
        switch (verb.getColor()) {
            // Color codes 0 to 4 map to white, blue, yellow, green and red, the same mapping
            // onClick uses when saving. Any other code checks no button here.
            case 0:
                colorRadioGroup.check(R.id.whiteRadioButton);
                break;
            case 1:
                colorRadioGroup.check(R.id.blueRadioButton);
                break;
            case 2:
                colorRadioGroup.check(R.id.yellowRadioButton);
                break;
            case 3:
                colorRadioGroup.check(R.id.greenRadionButton);
                break;
            case 4:
                colorRadioGroup.check(R.id.redRadioButton);
                break;
        }
        // Listeners
        findViewById(R.id.close_imageView).setOnClickListener(this);
        findViewById(R.id.cardsImageView).setOnClickListener(this);
        findViewById(R.id.shareImageView).setOnClickListener(this);
        // These are click listeners, not a checked-change listener on the group, so the check()
        // calls above do not trigger selectColor; only a user tap saves a color.
        whiteRadioButton.setOnClickListener(this);
        blueRadioButton.setOnClickListener(this);
        yellowRadioButton.setOnClickListener(this);
        greenRadioButton.setOnClickListener(this);
        redRadioButton.setOnClickListener(this);
        // The three sound icons map to form indexes 0, 1 and 2 in onClick.
        findViewById(R.id.sound_1_imageView).setOnClickListener(this);
        findViewById(R.id.sound_2_imageView).setOnClickListener(this);
        findViewById(R.id.sound_3_imageView).setOnClickListener(this);
        // The definition and example texts copy their shown text to the clipboard when tapped.
        definitionTextView.setOnClickListener(this);
        example1TextView.setOnClickListener(this);
        example2TextView.setOnClickListener(this);
        example3TextView.setOnClickListener(this);
    }

    // Apply typefaces
    private void applyTypefaces() {
        ((TextView) findViewById(R.id.getItOnGoogleTextView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // Form 1
        ((TextView) findViewById(R.id.form_1_textView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // Form 2
        ((TextView) findViewById(R.id.form_2_textView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // Form 3
        ((TextView) findViewById(R.id.form_3_textView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // Form 1 Trans
        ((TextView) findViewById(R.id.form_1_trans_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Form 2 Trans
        ((TextView) findViewById(R.id.form_2_trans_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Form 3 Trans
        ((TextView) findViewById(R.id.form_3_trans_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Translation
        ((TextView) findViewById(R.id.translation_textView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // -ED End Notice
        ((TextView) findViewById(R.id.ed_end_notice_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Definition Title
        ((TextView) findViewById(R.id.defenition_title_textView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // Definition
        ((TextView) findViewById(R.id.definition_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Examples Title
        ((TextView) findViewById(R.id.examples_title_textView)).setTypeface(App.typefaces.getPrimaryTypeface());
        // Example 1
        ((TextView) findViewById(R.id.example_1_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Example 2
        ((TextView) findViewById(R.id.example_2_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
        // Example 3
        ((TextView) findViewById(R.id.example_3_textView)).setTypeface(App.typefaces.getSecondaryTypeface());
    }

    @Override
    public void onClick(View v) {
        // Each view id routes to exactly one action; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.close_imageView:
                dismiss();
                break;

            // Starts CardsActivity at this verb inside its group, runs the forward screen
            // animation, and then closes this dialog.
            case R.id.cardsImageView:
                // Create Intent
                Intent cardActivityIntent = new Intent(getContext(), CardsActivity.class);
                cardActivityIntent.putExtra("verb_id", verb.getId());
                cardActivityIntent.putExtra("group_id", groupId);
                activity.startActivity(cardActivityIntent);
                AppUtils.animateScreenForward(activity);
                // The show is logged to analytics only when showInterstitial returns true.
                if (App.adManager.showInterstitial()) {
                    AnalyticsTracker.trackShow("Interstitial Ad: MainActivity(VerbInfoDialog)-CardsActivity");
                }
                dismiss();
                break;

            // The dialog stays open here; ShareCardTask hides its controls, captures the card and
            // dismisses the dialog when it finishes.
            case R.id.shareImageView:
                share();
                break;

            // Each radio button passes its code: white 0, blue 1, yellow 2, green 3, red 4.
            case R.id.whiteRadioButton:
                selectColor(0);
                break;

            case R.id.blueRadioButton:
                selectColor(1);
                break;

            case R.id.yellowRadioButton:
                selectColor(2);
                break;

            case R.id.greenRadionButton:
                selectColor(3);
                break;

            case R.id.redRadioButton:
                selectColor(4);
                break;

            case R.id.sound_1_imageView:
                // Play sound of first form
                App.soundPlayer.playForm(0, verb);
                break;

            case R.id.sound_2_imageView:
                // Play sound of second form
                App.soundPlayer.playForm(1, verb);
                break;

            case R.id.sound_3_imageView:
                // Play sound of third form
                App.soundPlayer.playForm(2, verb);
                break;

            case R.id.definition_textView:
                // Copy to clipboard
                AppUtils.copyToClipboard(getContext(), definitionTextView.getText().toString());
                break;

            case R.id.example_1_textView:
                // Copy to clipboard
                AppUtils.copyToClipboard(getContext(), example1TextView.getText().toString());
                break;

            case R.id.example_2_textView:
                // Copy to clipboard
                AppUtils.copyToClipboard(getContext(), example2TextView.getText().toString());
                break;

            case R.id.example_3_textView:
                // Copy to clipboard
                AppUtils.copyToClipboard(getContext(), example3TextView.getText().toString());
                break;
        }
    }

    // Select verb color
    private void selectColor(int color) {
        // Update verb color
        verb.setColor(color);
        // The new color is set on the verb before updateProperty writes it to App.database. Only a
        // MainActivity host is then told, by verbId, to update its list; any other host gets just
        // the database write.
        verb.updateProperty(App.database);
        // Update verb in main activity
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).updateVerbColor(verbId, color);
        }
    }

    // Share Image
    private void share() {
        // Passes this dialog so the task can hide its buttons before the capture and dismiss the
        // dialog afterward. The host activity is cast to LoadableActivity to supply the progress
        // dialog.
        new ShareCardTask((LoadableActivity) activity, this).execute();
    }
}
