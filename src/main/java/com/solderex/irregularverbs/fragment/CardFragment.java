/*
 * Shows one verb as a card page: onCreateView reads the position from the fragment arguments and
 * takes the verb at that index from the hosting CardsActivity's adapter, and the card fields are
 * then filled from it. The forms, translations, definition, an asset picture and database examples
 * are filled in, and the forms table is shown or masked according to CardsActivity.hideAnswers.
 * One click handler routes taps to change the color tag or progress rating, play a form's sound,
 * or copy text. Color and progress changes mutate the shared verb and persist it through
 * updateProperty.
 */
package com.solderex.irregularverbs.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.CardsActivity;
import com.solderex.irregularverbs.model.Example;
import com.solderex.irregularverbs.model.Verb;
import com.solderex.irregularverbs.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CardFragment extends Fragment implements View.OnClickListener {

    /**
     * Index into the activity adapter's verb list, read from the arguments in onCreateView.
     */
    private int position;
    /**
     * The verb this card shows; color and progress handlers change this object in place and then
     * write it to the database.
     */
    private Verb verb;

    private TextView form1TextView;
    private TextView form2TextView;
    private TextView form3TextView;
    private TextView form1TransTextView;
    private TextView form2TransTextView;
    private TextView form3TransTextView;
    private TextView translationTextView;
    private TextView edEndNoticeTextView;
    /**
     * Holds the three forms, their translations and the translation; shown when answers are not
     * hidden.
     */
    private TableLayout formsTableLayout;
    /**
     * Shown in place of formsTableLayout while CardsActivity.hideAnswers is true.
     */
    private TableLayout hideFormsTableLayout;

    private ImageView progressBarImageView;
    private ImageView verbPictureImageView;
    private TextView definitionTextView;
    private TextView example1TextView;
    private TextView example2TextView;
    private TextView example3TextView;

    /**
     * Stores the position in the argument bundle under "key_position" rather than a field, so the
     * framework can re-create the fragment with the same value; onCreateView reads it back with
     * the same key.
     */
    public static CardFragment newInstance(int position) {
        CardFragment fragment = new CardFragment();
        Bundle b = new Bundle();
        b.putInt("key_position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must run before initViews, since every view setup step reads verb; the host must be a
        // CardsActivity or the cast fails.
        position = getArguments().getInt("key_position");
        verb = ((CardsActivity)getActivity()).getCardsAdapter().getVerbs().get(position);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_card, container, false);

        initViews(view);
        applyTypefaces(view);
        return view;
    }

    private void initViews(View view) {

        verbPictureImageView = (ImageView) view.findViewById(R.id.verb_picture_imageView);
        edEndNoticeTextView = (TextView) view.findViewById(R.id.ed_end_notice_textView);
        form1TextView = (TextView) view.findViewById(R.id.form_1_textView);
        form2TextView = (TextView) view.findViewById(R.id.form_2_textView);
        form3TextView = (TextView) view.findViewById(R.id.form_3_textView);
        form1TransTextView = (TextView) view.findViewById(R.id.form_1_trans_textView);
        form2TransTextView = (TextView) view.findViewById(R.id.form_2_trans_textView);
        form3TransTextView = (TextView) view.findViewById(R.id.form_3_trans_textView);
        translationTextView = (TextView) view.findViewById(R.id.translation_textView);
        definitionTextView = (TextView) view.findViewById(R.id.definition_textView);
        verbPictureImageView = (ImageView) view.findViewById(R.id.verb_picture_imageView);
        example1TextView = (TextView) view.findViewById(R.id.example_1_textView);
        example2TextView = (TextView) view.findViewById(R.id.example_2_textView);
        example3TextView = (TextView) view.findViewById(R.id.example_3_textView);
        progressBarImageView = (ImageView) view.findViewById(R.id.progress_bar_imageView);
        formsTableLayout = (TableLayout) view.findViewById(R.id.formsTableLayout);
        hideFormsTableLayout = (TableLayout) view.findViewById(R.id.hideFormsTableLayout);


        // This card layout hides its close, cards and share icons.
        view.findViewById(R.id.close_imageView).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.cardsImageView).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.shareImageView).setVisibility(View.INVISIBLE);

        progressBarImageView.setVisibility(View.VISIBLE);
        // Sets the star icon from the verb's current progress.
        loadRatingIcon(getContext(), progressBarImageView);

        // Only a flag value of 1 shows the notice; any other value leaves the layout's own
        // visibility.
        if(verb.getEdEnd() == 1) edEndNoticeTextView.setVisibility(View.VISIBLE);

        // Passing false picks the table to show without a fade on first display; the table depends
        // on the current hideAnswers flag.
        setFormsVisible(false);
        form1TextView.setText(verb.getForm1());
        form2TextView.setText(verb.getForm2());
        form3TextView.setText(verb.getForm3());

        form1TransTextView.setText(verb.getForm1Trans());
        form2TransTextView.setText(verb.getForm2Trans());
        form3TransTextView.setText(verb.getForm3Trans());

        translationTextView.setText(verb.getTranslation());
        definitionTextView.setText(verb.getEnglish());

        try {
            // The file name comes from the first form, e.g. form "go" opens "pictures/go.jpg"; if
            // the asset is missing the IOException lands in the catch below.
            InputStream pictureStream = getContext().getAssets().open("pictures/" + verb.getForm1() + ".jpg");
            verbPictureImageView.setImageDrawable(Drawable.createFromStream(pictureStream, null));
            pictureStream.close();

        } catch (IOException e) {
            // GONE rather than INVISIBLE, so a card without a picture takes no space for it.
            verbPictureImageView.setVisibility(View.GONE);
        }


        // Examples are looked up by the verb's id.
        ArrayList<String> examples = Example.readExamples(
                App.dbHelper.queryExamples(App.database, verb.getId()));

        // The three example views are filled only when exactly three examples come back; with any
        // other count they keep the text from the layout.
        if(examples.size() == 3) {
            example1TextView.setText(examples.get(0));
            example2TextView.setText(examples.get(1));
            example3TextView.setText(examples.get(2));
        }

        RadioGroup colorRadioGroup = (RadioGroup) view.findViewById(R.id.colorRadioGroup);
        RadioButton whiteRadioButton = (RadioButton) view.findViewById(R.id.whiteRadioButton);
        RadioButton blueRadioButton = (RadioButton) view.findViewById(R.id.blueRadioButton);
        RadioButton yellowRadioButton = (RadioButton) view.findViewById(R.id.yellowRadioButton);
        RadioButton greenRadioButton = (RadioButton) view.findViewById(R.id.greenRadionButton);
        RadioButton redRadioButton = (RadioButton) view.findViewById(R.id.redRadioButton);

        // Codes 0 to 4 map to white, blue, yellow, green and red, the same mapping onClick uses
        // when saving; any other code leaves the group as the layout set it.
        switch (verb.getColor()) {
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

        // Set onClickListeners
        progressBarImageView.setOnClickListener(this);
        whiteRadioButton.setOnClickListener(this);
        blueRadioButton.setOnClickListener(this);
        yellowRadioButton.setOnClickListener(this);
        greenRadioButton.setOnClickListener(this);
        redRadioButton.setOnClickListener(this);

        view.findViewById(R.id.sound_1_imageView).setOnClickListener(this);
        view.findViewById(R.id.sound_2_imageView).setOnClickListener(this);
        view.findViewById(R.id.sound_3_imageView).setOnClickListener(this);

        definitionTextView.setOnClickListener(this);
        example1TextView.setOnClickListener(this);
        example2TextView.setOnClickListener(this);
        example3TextView.setOnClickListener(this);
    }

    /**
     * Looks each view up again by id; forms, translation and section titles get the title
     * typeface, while per-form translations, the notice, definition and examples get the text
     * typeface.
     */
    private void applyTypefaces(View view) {
        ((TextView)view.findViewById(R.id.getItOnGoogleTextView)).setTypeface(App.typefaces.getTitleTypeface());
        ((TextView)view.findViewById(R.id.form_1_textView)).setTypeface(App.typefaces.getTitleTypeface());
        ((TextView)view.findViewById(R.id.form_2_textView)).setTypeface(App.typefaces.getTitleTypeface());
        ((TextView)view.findViewById(R.id.form_3_textView)).setTypeface(App.typefaces.getTitleTypeface());

        ((TextView)view.findViewById(R.id.form_1_trans_textView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView)view.findViewById(R.id.form_2_trans_textView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView)view.findViewById(R.id.form_3_trans_textView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView)view.findViewById(R.id.translation_textView)).setTypeface(App.typefaces.getTitleTypeface());

        ((TextView)view.findViewById(R.id.ed_end_notice_textView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView)view.findViewById(R.id.defenition_title_textView)).setTypeface(App.typefaces.getTitleTypeface());
        ((TextView)view.findViewById(R.id.definition_textView)).setTypeface(App.typefaces.getTextTypeface());

        ((TextView)view.findViewById(R.id.examples_title_textView)).setTypeface(App.typefaces.getTitleTypeface());
        ((TextView)view.findViewById(R.id.example_1_textView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView)view.findViewById(R.id.example_2_textView)).setTypeface(App.typefaces.getTextTypeface());
        ((TextView)view.findViewById(R.id.example_3_textView)).setTypeface(App.typefaces.getTextTypeface());
    }

    /**
     * Public so the host can switch the card when the hide-answers setting changes, with animate
     * true for a fade. Only call it after initViews has found both tables. Shown forms are VISIBLE
     * with the mask GONE; hidden forms become INVISIBLE, keeping their space, while the mask is
     * VISIBLE. Any fade runs after the visibility is set.
     */
    public void setFormsVisible(boolean animate) {

        if(!CardsActivity.hideAnswers) {
            formsTableLayout.setVisibility(View.VISIBLE);
            hideFormsTableLayout.setVisibility(View.GONE);

            if(animate) {
                AppUtils.fadeIn(getContext(), formsTableLayout);
                AppUtils.fadeOut(getContext(), hideFormsTableLayout);
            }
        }
        else {
            formsTableLayout.setVisibility(View.INVISIBLE);
            hideFormsTableLayout.setVisibility(View.VISIBLE);

            if(animate) {
                AppUtils.fadeOut(getContext(), formsTableLayout);
                AppUtils.fadeIn(getContext(), hideFormsTableLayout);
            }
        }
    }

    /**
     * Changes the color on the shared verb object and writes it with updateProperty, so a later
     * card or list reload sees it.
     */
    private void saveColor(int verbId, int color) {
        verb.setColor(color);
        verb.updateProperty(App.database);
    }

    /**
     * Builds a drawable name from progress and resolves it at runtime, e.g. progress 2 gives
     * "rating_bar_2"; the menu only sets progress 0 to 3, giving rating_bar_0 to rating_bar_3.
     */
    private void loadRatingIcon(Context context, ImageView ratingBarImageView) {
        int resId = context.getResources().getIdentifier(
                "rating_bar_" + verb.getProgress(), "drawable", context.getPackageName());
        ratingBarImageView.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // Every view registered in initViews lands here, and the branch is picked by the clicked
        // view's id.
        switch (v.getId()) {
            case R.id.progress_bar_imageView:
                showProgressMenu(v);
                break;
            case R.id.whiteRadioButton:
                // Color indexes here must match the switch in initViews that checks the radio
                // button.
                saveColor(verb.getId(), 0); break;
            case R.id.blueRadioButton:
                saveColor(verb.getId(), 1); break;
            case R.id.yellowRadioButton:
                saveColor(verb.getId(), 2); break;
            case R.id.greenRadionButton:
                saveColor(verb.getId(), 3); break;
            case R.id.redRadioButton:
                saveColor(verb.getId(), 4); break;
            case R.id.sound_1_imageView:
                // playForm takes a zero-based index, so the three sound icons pass 0, 1 and 2 for
                // the first, second and third forms.
                App.soundPlayer.playForm(0, verb); break;
            case R.id.sound_2_imageView:
                App.soundPlayer.playForm(1, verb); break;
            case R.id.sound_3_imageView:
                App.soundPlayer.playForm(2, verb); break;
            case R.id.definition_textView:
                // Copies whatever the view currently shows, including layout text left in place
                // when examples were not filled.
                AppUtils.copyToClipboard(getContext(), definitionTextView.getText().toString());
                break;
            case R.id.example_1_textView:
                AppUtils.copyToClipboard(getContext(), example1TextView.getText().toString());
                break;
            case R.id.example_2_textView:
                AppUtils.copyToClipboard(getContext(), example2TextView.getText().toString());
                break;
            case R.id.example_3_textView:
                AppUtils.copyToClipboard(getContext(), example3TextView.getText().toString());
                break;
        }
    }

    /**
     * Builds a four-item menu whose item ids 0 to 3 equal the star count, so the chosen id can be
     * stored as progress directly.
     */
    private void showProgressMenu(final View view) {

        PopupMenu popupMenu = new PopupMenu(getContext(),view);
        popupMenu.getMenu().add(0, 0, 0,
                getString(R.string.progress_0_stars));
        popupMenu.getMenu().add(0, 1, 1,
                getString(R.string.progress_1_star));
        popupMenu.getMenu().add(0, 2, 2,
                getString(R.string.progress_2_stars));
        popupMenu.getMenu().add(0, 3, 3,
                getString(R.string.progress_3_stars));

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // The item id becomes the progress; after saving, the icon is reloaded on the
                // tapped view, which is the rating image this menu was opened from.
                verb.setProgress(menuItem.getItemId());
                verb.updateProperty(App.database);
                loadRatingIcon(getContext(), (ImageView) view);

                return true;
            }
        });

        popupMenu.show();
    }
}
