/*
 * Binds a list of verbs into RecyclerView rows that show the three forms, the translation, a
 * progress image and per-form answer results. getItemViewType sums up a verb's answer list into
 * one of three cases. onBindViewHolder uses that case to choose the overall indicator and colours
 * each form's background. Drawables are found by name, built from a Boolean answer or the progress
 * value. Clicks on the row or the progress image go to an optional listener, together with the row
 * position.
 */
package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.model.Verb;

import java.util.ArrayList;
import java.util.List;

public class VerbAdapter extends RecyclerView.Adapter<VerbAdapter.VerbViewHolder> {

    /**
     * Both lists are copies made in the constructor, so later changes to the caller's list do not
     * change the rows; rows are read from verbs.
     */
    private ArrayList<Verb> verbs;
    private ArrayList<Verb> allVerbs;

    private Context context;
    /**
     * When true, rows show the entry header and the progress image.
     */
    private boolean showHeader;
    private OnItemClickListener listener;

    public VerbAdapter(Context context, List<Verb> verbs, boolean showHeader) {
        this.context = context;
        this.showHeader = showHeader;
        this.verbs = new ArrayList<>();
        this.verbs.addAll(verbs);
        this.allVerbs = new ArrayList<>();
        this.allVerbs.addAll(verbs);
    }

    // 1 if any form was answered wrong, 2 if any form is unanswered, 0 otherwise
    @Override
    public int getItemViewType(int position) {
        Verb verb = verbs.get(position);
        int viewType = 0;
        // The false check runs first, so a verb with both wrong and unanswered forms is type 1.
        // For example, [true, false, null] gives 1, [true, null, true] gives 2, and [true, true,
        // true] gives 0.
        if (verb.getFormAnswerList().contains(false)) {
            viewType = 1;
        } else if (verb.getFormAnswerList().contains(null)) {
            viewType = 2;
        }
        return viewType;
    }

    /**
     * The view type is ignored. Every type uses the same layout and differs only in what
     * onBindViewHolder sets.
     */
    @Override
    public VerbViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.verb_result_entry, parent, false);
        return new VerbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VerbViewHolder holder, final int position) {
        Verb verb = verbs.get(position);
        // The three cases differ only in the indicator value passed: true, false or null. Each
        // case reads entries 0 to 2, so every verb's answer list needs at least three entries.
        switch (getItemViewType(position)) {
            case 0:
                setAnswerIndicator(holder, true);
                setAnswerBackground(holder.infinitiveLayout, verb.getFormAnswerList().get(0));
                setAnswerBackground(holder.simplePastLayout, verb.getFormAnswerList().get(1));
                setAnswerBackground(holder.pastParticipleLayout, verb.getFormAnswerList().get(2));
                break;
            case 1:
                setAnswerIndicator(holder, false);
                setAnswerBackground(holder.infinitiveLayout, verb.getFormAnswerList().get(0));
                setAnswerBackground(holder.simplePastLayout, verb.getFormAnswerList().get(1));
                setAnswerBackground(holder.pastParticipleLayout, verb.getFormAnswerList().get(2));
                break;
            case 2:
                setAnswerIndicator(holder, null);
                setAnswerBackground(holder.infinitiveLayout, verb.getFormAnswerList().get(0));
                setAnswerBackground(holder.simplePastLayout, verb.getFormAnswerList().get(1));
                setAnswerBackground(holder.pastParticipleLayout, verb.getFormAnswerList().get(2));
                break;
        }
        // Any typeface setting other than "gel_pen" falls back to the default face for the forms
        // and the answer counts.
        switch (App.getVerbsTypeface()) {
            case "gel_pen":
                holder.infinitiveValue.setTypeface(App.typefaces.getGelPenHeavy());
                holder.simplePastValue.setTypeface(App.typefaces.getGelPenHeavy());
                holder.pastParticipleValue.setTypeface(App.typefaces.getGelPenHeavy());
                holder.correctAnswerCount.setTypeface(App.typefaces.getGelPenHeavy());
                holder.incorrectAnswerCount.setTypeface(App.typefaces.getGelPenHeavy());
                break;
            default:
                holder.infinitiveValue.setTypeface(App.typefaces.getDefaultTypeface());
                holder.simplePastValue.setTypeface(App.typefaces.getDefaultTypeface());
                holder.pastParticipleValue.setTypeface(App.typefaces.getDefaultTypeface());
                holder.correctAnswerCount.setTypeface(App.typefaces.getDefaultTypeface());
                holder.incorrectAnswerCount.setTypeface(App.typefaces.getDefaultTypeface());
                break;
        }
        holder.translationValue.setTypeface(App.typefaces.getTranslationTypeface());
        holder.infinitiveValue.setText(verb.getForm1());
        holder.simplePastValue.setText(verb.getForm2());
        holder.pastParticipleValue.setText(verb.getForm3());
        holder.translationValue.setText(verb.getTranslation());
        // The resource name comes from the progress value; for example, progress 3 looks up
        // drawable rating_bar_3.
        holder.progressBarImage.setImageResource(context.getResources().getIdentifier(
                "rating_bar_" + verb.getProgress(), "drawable", context.getPackageName()));
        // The answer-count indicators are hidden in both branches; only the header and the
        // progress image depend on showHeader.
        if (showHeader) {
            holder.verbEntryHeader.setVisibility(View.VISIBLE);
            holder.progressBarImage.setVisibility(View.VISIBLE);
            holder.correctAnswerIndicator.setVisibility(View.INVISIBLE);
            holder.incorrectAnswerIndicator.setVisibility(View.INVISIBLE);
        } else {
            holder.verbEntryHeader.setVisibility(View.GONE);
            holder.progressBarImage.setVisibility(View.INVISIBLE);
            holder.correctAnswerIndicator.setVisibility(View.INVISIBLE);
            holder.incorrectAnswerIndicator.setVisibility(View.INVISIBLE);
        }
        // Both listeners capture the position at bind time and report the same value, so the row
        // and the progress image give the listener the same index.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, position);
            }
        });
        holder.progressBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, position);
            }
        });
    }

    /**
     * The name uses the Boolean's string form, so true, false and null map to
     * ic_answer_indicator_true, ic_answer_indicator_false and ic_answer_indicator_null.
     */
    private void setAnswerIndicator(VerbViewHolder holder, Boolean answer) {
        holder.answerIndicator.setImageResource(context.getResources().getIdentifier(
                "ic_answer_indicator_" + answer, "drawable", context.getPackageName()));
    }

    /**
     * Follows the same naming as the indicator: bg_answer_true, bg_answer_false or bg_answer_null,
     * where null marks an unanswered form.
     */
    private void setAnswerBackground(LinearLayout layout, Boolean answer) {
        layout.setBackgroundResource(context.getResources().getIdentifier(
                "bg_answer_" + answer, "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return verbs.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each row view once at creation, so binding only sets values and listeners on the
     * stored references.
     */
    public class VerbViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private TextView dummyEndTextView;
        private TextView infinitiveValue;
        private TextView simplePastValue;
        private TextView pastParticipleValue;
        private LinearLayout infinitiveLayout;
        private LinearLayout simplePastLayout;
        private LinearLayout pastParticipleLayout;
        private TextView translationValue;
        private ImageView highlightImage;
        private ImageView progressBarImage;
        private TextView correctAnswerCount;
        private TextView incorrectAnswerCount;
        private TableLayout table;
        private RelativeLayout verbEntryHeader;
        private RelativeLayout correctAnswerIndicator;
        private RelativeLayout incorrectAnswerIndicator;
        private ImageView answerIndicator;

        public VerbViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            dummyEndTextView = (TextView) view.findViewById(R.id.dummy_ed_end_textView1);
            infinitiveValue = (TextView) view.findViewById(R.id.infinitive_value_textView);
            simplePastValue = (TextView) view.findViewById(R.id.simple_past_value_textView);
            pastParticipleValue = (TextView) view.findViewById(R.id.past_participle_value_textView);
            infinitiveLayout = (LinearLayout) view.findViewById(R.id.infinitiveLinearLayout);
            simplePastLayout = (LinearLayout) view.findViewById(R.id.simplePastLinearLayout);
            pastParticipleLayout = (LinearLayout) view.findViewById(R.id.pastParticiple_LinearLayout);
            translationValue = (TextView) view.findViewById(R.id.translation_value_textView);
            highlightImage = (ImageView) view.findViewById(R.id.highlight_imageView);
            progressBarImage = (ImageView) view.findViewById(R.id.progress_bar_imageView);
            correctAnswerCount = (TextView) view.findViewById(R.id.correctAnswerCountTextView);
            incorrectAnswerCount = (TextView) view.findViewById(R.id.incorrectAnswerCountTextView);
            table = (TableLayout) view.findViewById(R.id.tableLayout);
            verbEntryHeader = (RelativeLayout) view.findViewById(R.id.verbEntryHeaderRelativeLayout);
            correctAnswerIndicator = (RelativeLayout) view.findViewById(R.id.correctAnswerIndicatorRelativeLayout);
            incorrectAnswerIndicator = (RelativeLayout) view.findViewById(R.id.incorrectAnswerIndicatorRelativeLayout);
            answerIndicator = (ImageView) view.findViewById(R.id.answerIndicatorImageView);
        }
    }
}
