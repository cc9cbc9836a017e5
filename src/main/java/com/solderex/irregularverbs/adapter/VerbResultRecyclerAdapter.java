/*
 * Binds a list of verbs to result rows in a RecyclerView, colouring each row by how the user
 * answered its three forms. getItemViewType sorts a verb by its answer list. onBindViewHolder uses
 * that to pick the answer indicator, then builds drawable names at run time for the per-form
 * backgrounds and the progress image, and sets fonts and texts. Two separate lists of the same
 * verbs are kept, one shown and one full, and setVerbList refills both together. A listener set
 * through setAdapterListener receives taps on a row or on its progress image.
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

public class VerbResultRecyclerAdapter extends RecyclerView.Adapter<VerbResultRecyclerAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; all three share one layout and differ only in
     * the indicator drawable chosen on bind.
     */
    private static final int VIEW_TYPE_CORRECT_ANSWER = 0;
    private static final int VIEW_TYPE_INCORRECT_ANSWER = 1;
    private static final int VIEW_TYPE_SKIPPED_ANSWER = 2;

    /**
     * Rows actually shown; getItemCount, getItem and binding all read this list.
     */
    private ArrayList<Verb> mVerbList;
    /**
     * Filled alongside mVerbList but a separate list object, so clearing or editing one through
     * its getter leaves the other untouched.
     */
    private ArrayList<Verb> mAllVerbList;
    private Context mContext;
    /**
     * When true each row shows its header and progress image; when false both are hidden.
     */
    private boolean mForceDisplayAllIndicators;
    private RecyclerAdapterListener mAdapterListener;

    /**
     * Both lists get their own copy of the given verbs, so later changes to the caller's list are
     * not seen here.
     */
    public VerbResultRecyclerAdapter(Context context, List<Verb> verbList, boolean forceDisplayAllIndicators) {
        mContext = context;
        mForceDisplayAllIndicators = forceDisplayAllIndicators;

        mVerbList = new ArrayList<>();
        mVerbList.addAll(verbList);

        mAllVerbList = new ArrayList<>();
        mAllVerbList.addAll(verbList);
    }

    @Override
    public int getItemViewType(int position) {
        // A verb with an empty answer list falls through both checks and counts as correct.
        int type = VIEW_TYPE_CORRECT_ANSWER;

        Verb verb = mVerbList.get(position);
        // A false anywhere wins over null: answers [true, null, false] give the incorrect type,
        // not skipped. Skipped needs at least one null and no false.
        if (verb.getFormAnswerList().contains(false)) {
            type = VIEW_TYPE_INCORRECT_ANSWER;

        } else if (verb.getFormAnswerList().contains(null)) {
            type = VIEW_TYPE_SKIPPED_ANSWER;
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the type only matters during binding.
        View view = LayoutInflater.from(mContext).inflate(R.layout.verb_result_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Verb verb = mVerbList.get(position);

        // Every branch reads indices 0 to 2, so the answer list must hold at least three entries.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CORRECT_ANSWER:
                // Passing true, false or null picks a different indicator drawable, as built in
                // setAnswerIndicator.
                setAnswerIndicator(holder, true);
                setFormBackground(holder.form1LinearLayout, verb.getFormAnswerList().get(0));
                setFormBackground(holder.form2LinearLayout, verb.getFormAnswerList().get(1));
                setFormBackground(holder.form3LinearLayout, verb.getFormAnswerList().get(2));
                break;

            case VIEW_TYPE_INCORRECT_ANSWER:
                setAnswerIndicator(holder, false);
                setFormBackground(holder.form1LinearLayout, verb.getFormAnswerList().get(0));
                setFormBackground(holder.form2LinearLayout, verb.getFormAnswerList().get(1));
                setFormBackground(holder.form3LinearLayout, verb.getFormAnswerList().get(2));
                break;

            case VIEW_TYPE_SKIPPED_ANSWER:
                setAnswerIndicator(holder, null);
                setFormBackground(holder.form1LinearLayout, verb.getFormAnswerList().get(0));
                setFormBackground(holder.form2LinearLayout, verb.getFormAnswerList().get(1));
                setFormBackground(holder.form3LinearLayout, verb.getFormAnswerList().get(2));
                break;
        }

        // The stored font choice is compared as a string; any value other than "gel_pen" falls
        // back to Roboto bold.
        switch (App.getSpVerbsFontTypeface()) {
            case "gel_pen":
                holder.form1.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.form2.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.form3.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.correctAnswerCount.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.incorrectAnswerCount.setTypeface(App.fonts.getGelPenBoldTypeface());
                break;

            default:
                holder.form1.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.form2.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.form3.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.correctAnswerCount.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.incorrectAnswerCount.setTypeface(App.fonts.getRobotoBoldTypeface());
                break;
        }

        // The translation always uses the bold-italic face, whatever font the forms use.
        holder.translation.setTypeface(App.fonts.getRobotoBoldItalicTypeface());

        holder.form1.setText(verb.getForm1());
        holder.form2.setText(verb.getForm2());
        holder.form3.setText(verb.getForm3());
        holder.translation.setText(verb.getTranslation());

        // The progress value picks a drawable by name, so progress 3 resolves rating_bar_3;
        // getIdentifier returns 0 when no drawable has that name.
        holder.progress.setImageResource(mContext.getResources().getIdentifier("rating_bar_" + verb.getProgress(), "drawable", mContext.getPackageName()));

        // Both branches set every visibility because holders are recycled, and a row would
        // otherwise keep what its last binding set. GONE also removes the header's space from the
        // layout, while INVISIBLE keeps the progress image's space. The answer count indicators
        // stay invisible either way.
        if (mForceDisplayAllIndicators) {

            holder.verbEntryHeaderRelativeLayout.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
            holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);

        } else {
            holder.verbEntryHeaderRelativeLayout.setVisibility(View.GONE);
            holder.progress.setVisibility(View.INVISIBLE);
            holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
            holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
        }

        // The position is captured when the row is bound, not looked up at click time. Row and
        // progress image report through the same callback, and the view argument tells them apart.
        // With no listener set, taps do nothing.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) {
                    mAdapterListener.onItemClick(v, position);
                }
            }
        });

        holder.progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterListener != null) {
                    mAdapterListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * String concatenation turns the Boolean into "true", "false" or "null", so this resolves
     * ic_answer_indicator_true, ic_answer_indicator_false or ic_answer_indicator_null.
     */
    private void setAnswerIndicator(ViewHolder holder, Boolean answer) {
        holder.answerIndicator.setImageResource(mContext.getResources().getIdentifier("ic_answer_indicator_" + answer, "drawable", mContext.getPackageName()));
    }

    /**
     * Same naming as the indicator: each form's own answer entry selects bg_answer_true,
     * bg_answer_false or bg_answer_null.
     */
    private void setFormBackground(LinearLayout form, Boolean answer) {
        form.setBackgroundResource(mContext.getResources().getIdentifier("bg_answer_" + answer, "drawable", mContext.getPackageName()));
    }

    /**
     * Afterwards the shown and the full list match again. No notify method is called here, so the
     * RecyclerView only redraws once the caller notifies it.
     */
    public void setVerbList(List<Verb> verbList) {
        mVerbList.clear();
        mAllVerbList.clear();

        mVerbList.addAll(verbList);
        mAllVerbList.addAll(verbList);
    }

    /**
     * Returns the live shown list, not a copy; edits through it change what is bound and counted.
     */
    public List<Verb> getItems() {
        return mVerbList;
    }

    /**
     * Returns the live full list, not a copy.
     */
    public List<Verb> getAllItems() {
        return mAllVerbList;
    }

    public Verb getItem(int position) {
        return mVerbList.get(position);
    }

    @Override
    public int getItemCount() {
        return mVerbList.size();
    }

    public void setAdapterListener(RecyclerAdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    /**
     * Holds the views of one row, found once by id in the inflated layout so binding does not
     * search the view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relativeLayout;
        private TextView edEnd, form1, form2, form3;
        private LinearLayout form1LinearLayout, form2LinearLayout, form3LinearLayout;
        private TextView translation;
        private ImageView highlight;
        private ImageView progress;
        private TextView correctAnswerCount;
        private TextView incorrectAnswerCount;
        private TableLayout tableLayout;
        private RelativeLayout verbEntryHeaderRelativeLayout;
        private RelativeLayout correctAnswerIndicatorRelativeLayout;
        private RelativeLayout incorrectAnswerIndicatorRelativeLayout;
        private ImageView answerIndicator;

        public ViewHolder(View view) {
            super(view);

            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            edEnd = (TextView) view.findViewById(R.id.dummy_ed_end_textView1);
            form1 = (TextView) view.findViewById(R.id.infinitive_value_textView);
            form2 = (TextView) view.findViewById(R.id.simple_past_value_textView);
            form3 = (TextView) view.findViewById(R.id.past_participle_value_textView);

            form1LinearLayout = (LinearLayout) view.findViewById(R.id.infinitiveLinearLayout);
            form2LinearLayout = (LinearLayout) view.findViewById(R.id.simplePastLinearLayout);
            form3LinearLayout = (LinearLayout) view.findViewById(R.id.pastParticiple_LinearLayout);

            translation = (TextView) view.findViewById(R.id.translation_value_textView);
            highlight = (ImageView) view.findViewById(R.id.highlight_imageView);
            progress = (ImageView) view.findViewById(R.id.progress_bar_imageView);
            correctAnswerCount = (TextView) view.findViewById(R.id.correctAnswerCountTextView);
            incorrectAnswerCount = (TextView) view.findViewById(R.id.incorrectAnswerCountTextView);
            tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
            verbEntryHeaderRelativeLayout = (RelativeLayout) view.findViewById(R.id.verbEntryHeaderRelativeLayout);
            correctAnswerIndicatorRelativeLayout = (RelativeLayout) view.findViewById(R.id.correctAnswerIndicatorRelativeLayout);
            incorrectAnswerIndicatorRelativeLayout = (RelativeLayout) view.findViewById(R.id.incorrectAnswerIndicatorRelativeLayout);
            answerIndicator = (ImageView) view.findViewById(R.id.answerIndicatorImageView);
        }
    }
}
