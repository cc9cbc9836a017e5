/*
 * RecyclerView adapter for the verb list. It keeps three views of the same data: allVerbs, the
 * full list; filteredVerbs, the subset actually shown and indexed by position; and verbsById, a
 * lookup over all verbs. filter and resetFilter rebuild filteredVerbs from allVerbs and refresh
 * the list, while setVerbs replaces all three. Each bind reads live settings from App preferences
 * and static flags in MainActivity, so a change to those takes effect on the next rebind.
 */
package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.model.Verb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for Verbs
 */
public class VerbsAdapter extends RecyclerView.Adapter<VerbsAdapter.VerbViewHolder> {

    private Context context;
    /**
     * Rows currently displayed. Every position-based method indexes into this list.
     */
    private ArrayList<Verb> filteredVerbs;
    private ArrayList<Verb> allVerbs;
    /**
     * Keyed by Verb.getId over all verbs, not just the filtered ones. If two verbs share an id,
     * the last one wins.
     */
    private HashMap<Integer, Verb> verbsById;
    private OnItemClickListener listener;
    /**
     * When true, every row shows the full header whatever the sort mode.
     */
    private boolean showAll;
    private int groupId;

    private int verbFontSize;
    private int translationFontSize;

    /**
     * Base text sizes in sp, read from dimension resources before the user's font offset is added.
     */
    private float verbTextSize;
    private float translationTextSize;

    /**
     * Both lists are copies of the argument, so filtering never alters the caller's list.
     */
    public VerbsAdapter(Context context, List<Verb> verbs, boolean showAll, int groupId) {
        this.context = context;
        this.showAll = showAll;
        this.filteredVerbs = new ArrayList<>();
        this.filteredVerbs.addAll(verbs);
        this.allVerbs = new ArrayList<>();
        this.allVerbs.addAll(verbs);
        this.groupId = groupId;

        this.verbsById = new HashMap<>();
        for (Verb verb : this.allVerbs) {
            this.verbsById.put(verb.getId(), verb);
        }

        // The sizes must be set before the first bind, which reads verbFontSize and
        // translationFontSize.
        updateTextSizes();
    }

    public void resetFilter() {
        filteredVerbs.clear();
        filteredVerbs.addAll(allVerbs);
        notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match of the trimmed query against each verb's toString, keeping
     * allVerbs order. An empty or blank query matches every verb, because contains("") is always
     * true.
     */
    public void filter(String query) {
        filteredVerbs.clear();

        for (Verb verb : allVerbs) {
            if (verb.toString().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                filteredVerbs.add(verb);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * getDimensionPixelSize returns pixels, so dividing by scaledDensity turns them back into sp;
     * the stored font offset is then added. For example, a 16sp dimension at scaledDensity 2.0
     * gives 32 px, which becomes 16.0 again, and an offset of 2 gives 18. Call this again after
     * the font setting changes; rows pick up the new size on their next bind.
     */
    public void updateTextSizes() {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        verbTextSize = context.getResources().getDimensionPixelSize(R.dimen.verbs_text_size);
        verbTextSize /= density;
        translationTextSize = context.getResources().getDimensionPixelSize(R.dimen.verbs_translation_text_size);
        translationTextSize /= density;

        // The int cast truncates, so 16.5 plus an offset of 0 gives 16.
        verbFontSize = (int) (App.getFontSize() + verbTextSize);
        translationFontSize = (int) (App.getFontSize() + translationTextSize);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        Verb verb = filteredVerbs.get(position);
        switch (verb.getEdEnd()) {
            case 0: viewType = 0; break;
            case 1: viewType = 1; break;
            default: viewType = 0; break;
        }
        return viewType;
    }

    @Override
    public VerbViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.verb_entry, viewGroup, false);
        return new VerbViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VerbViewHolder viewHolder, final int position) {
        // Determine target verb item
        Verb verb = filteredVerbs.get(position);

        // -- Set custom typeface -- //
        switch (App.getVerbsTypeface()) {
            // Only "gel_pen" selects the heavy gel pen face; any other stored value falls through
            // to Roboto Bold.
            case "gel_pen":
                viewHolder.infinitiveView.setTypeface(App.typefaces.getGelPenHeavy());
                viewHolder.simplePastView.setTypeface(App.typefaces.getGelPenHeavy());
                viewHolder.pastParticipleView.setTypeface(App.typefaces.getGelPenHeavy());
                viewHolder.correctCountView.setTypeface(App.typefaces.getGelPenHeavy());
                viewHolder.incorrectCountView.setTypeface(App.typefaces.getGelPenHeavy());
                break;
            default:
                viewHolder.infinitiveView.setTypeface(App.typefaces.getRobotoBold());
                viewHolder.simplePastView.setTypeface(App.typefaces.getRobotoBold());
                viewHolder.pastParticipleView.setTypeface(App.typefaces.getRobotoBold());
                viewHolder.correctCountView.setTypeface(App.typefaces.getRobotoBold());
                viewHolder.incorrectCountView.setTypeface(App.typefaces.getRobotoBold());
                break;
        }
        // The translation always uses the default face, whatever the verb typeface setting.
        viewHolder.translationView.setTypeface(App.typefaces.getDefaultTypeface());

        // -- Set empty ed end text view -- //
        int viewType = getItemViewType(position);
        // Visibility is set in both cases because a recycled holder keeps whatever the previous
        // row set.
        switch (viewType) {
            case 0:
                viewHolder.dummyEdEndView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.dummyEdEndView.setVisibility(View.VISIBLE);
                break;
        }

        // -- Set verb data -- //
        viewHolder.infinitiveView.setText(verb.getForm1());
        viewHolder.simplePastView.setText(verb.getForm2());
        viewHolder.pastParticipleView.setText(verb.getForm3());
        viewHolder.translationView.setText(verb.getTranslation());

        // The sizes are in sp, taken from the values computed in updateTextSizes.
        viewHolder.infinitiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, verbFontSize);
        viewHolder.simplePastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, verbFontSize);
        viewHolder.pastParticipleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, verbFontSize);
        viewHolder.translationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, translationFontSize);

        // The drawable is resolved by name at bind time, so progress 3 looks up rating_bar_3.
        // getIdentifier returns 0 when no drawable has that name.
        viewHolder.progressBarView.setImageResource(
                context.getResources().getIdentifier("rating_bar_" + verb.getProgress(),
                "drawable", context.getPackageName()));
        // Same name lookup for the highlight, so color 0 gives highlight_bg_0.
        viewHolder.highlightView.setBackgroundResource(
                context.getResources().getIdentifier("highlight_bg_" + verb.getColor(),
                "drawable", context.getPackageName()));
        viewHolder.correctCountView.setText(String.valueOf(verb.getCorrectAnswerCount()));
        viewHolder.incorrectCountView.setText(String.valueOf(verb.getIncorrectAnswerCount()));

        // -- Show/hide layout items -- //

        // Show header with all indicators
        if (showAll) {
            // Set top and bottom padding for layout
            viewHolder.table.setPadding(0, 3, 0, 5);
            // showAll takes priority over the sort mode. Otherwise only the indicator matching
            // MainActivity's sort mode is shown. With no matching mode the header is hidden and
            // the top padding grows from 3 to 5.
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.progressBarView.setVisibility(View.VISIBLE);
            viewHolder.correctIndicator.setVisibility(View.VISIBLE);
            viewHolder.incorrectIndicator.setVisibility(View.VISIBLE);
        }

        // Show header with the progress bar only
        else if (MainActivity.getSortMode() == Const.SORT_BY_PROGRESS) {
            // Set top and bottom padding for layout
            viewHolder.table.setPadding(0, 3, 0, 5);
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.progressBarView.setVisibility(View.VISIBLE);
            viewHolder.correctIndicator.setVisibility(View.INVISIBLE);
            viewHolder.incorrectIndicator.setVisibility(View.INVISIBLE);
        }

        // Show header with the correct answer indicator only
        else if (MainActivity.getSortMode() == Const.SORT_BY_CORRECT_ANSWERS) {
            // Set top and bottom padding for layout
            viewHolder.table.setPadding(0, 3, 0, 5);
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.progressBarView.setVisibility(View.INVISIBLE);
            viewHolder.correctIndicator.setVisibility(View.VISIBLE);
            viewHolder.incorrectIndicator.setVisibility(View.INVISIBLE);
        }

        // Show header with the incorrect answer indicator only
        else if (MainActivity.getSortMode() == Const.SORT_BY_INCORRECT_ANSWERS) {
            // Set top and bottom padding for layout
            viewHolder.table.setPadding(0, 3, 0, 5);
            viewHolder.headerLayout.setVisibility(View.VISIBLE);
            viewHolder.progressBarView.setVisibility(View.INVISIBLE);
            // GONE, unlike the INVISIBLE used in the other branches, also frees the indicator's
            // space in the header.
            viewHolder.correctIndicator.setVisibility(View.GONE);
            viewHolder.incorrectIndicator.setVisibility(View.VISIBLE);
        }

        // Hide the header
        else {
            // Set top and bottom padding for layout
            viewHolder.table.setPadding(0, 5, 0, 5);
            viewHolder.headerLayout.setVisibility(View.GONE);
            viewHolder.progressBarView.setVisibility(View.INVISIBLE);
            viewHolder.correctIndicator.setVisibility(View.INVISIBLE);
            viewHolder.incorrectIndicator.setVisibility(View.INVISIBLE);
        }

        // INVISIBLE rather than GONE keeps the column's space, so the other forms stay in their
        // positions when one is hidden.
        if (MainActivity.showForm1) {
            viewHolder.infinitiveView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.infinitiveView.setVisibility(View.INVISIBLE);
        }

        if (MainActivity.showForm2) {
            viewHolder.simplePastView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.simplePastView.setVisibility(View.INVISIBLE);
        }

        if (MainActivity.showForm3) {
            viewHolder.pastParticipleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pastParticipleView.setVisibility(View.INVISIBLE);
        }

        // When the translations setting is off, the view is removed entirely. Otherwise the
        // screen's showTranslation toggle only hides it and keeps its space.
        if (!App.showTranslations()) {
            viewHolder.translationView.setVisibility(View.GONE);
        } else {
            if (MainActivity.showTranslation) {
                viewHolder.translationView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.translationView.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are replaced on every bind and capture the position at bind time. If no
        // listener is set, taps are ignored.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

        // A tap on the progress bar reports the same position; the listener can tell the two apart
        // by the view passed.
        viewHolder.progressBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });

    }

    /**
     * Set filtered and details data
     *
     * @param verbs The collection of verbs
     */
    public void setVerbs(List<Verb> verbs) {
        // Replaces all three collections with copies of the new list. Observers are not notified
        // from this method.
        this.filteredVerbs.clear();
        this.allVerbs.clear();
        this.filteredVerbs.addAll(verbs);
        this.allVerbs.addAll(verbs);

        this.verbsById.clear();
        for (Verb verb : this.allVerbs) {
            this.verbsById.put(verb.getId(), verb);
        }
    }

    /**
     * Getter
     *
     * @return The list of current filtered verbs
     */
    public List<Verb> getVerbs() {
        // Returns the live filtered list, so changes made through it alter what the adapter shows.
        return this.filteredVerbs;
    }

    /**
     * Live map over all verbs, whether filtered or not.
     */
    public HashMap<Integer, Verb> getVerbsById() {
        return this.verbsById;
    }

    public Verb getVerb(int position) {
        // The position is in filtered coordinates, matching the RecyclerView's positions.
        return this.filteredVerbs.get(position);
    }

    @Override
    public int getItemCount() {
        return filteredVerbs.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ViewHolder class
     */
    public class VerbViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView dummyEdEndView;
        private TextView infinitiveView;
        private TextView simplePastView;
        private TextView pastParticipleView;
        private TextView translationView;
        private ImageView highlightView;
        private ImageView progressBarView;

        private TextView correctCountView;
        private TextView incorrectCountView;
        private TableLayout table;
        private RelativeLayout headerLayout;
        private RelativeLayout correctIndicator;
        private RelativeLayout incorrectIndicator;

        /**
         * Looks up all fourteen child views once per holder. The ids must exist in verb_entry.
         */
        public VerbViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            dummyEdEndView = (TextView) itemView.findViewById(R.id.dummy_ed_end_textView1);
            infinitiveView = (TextView) itemView.findViewById(R.id.infinitive_value_textView);
            simplePastView = (TextView) itemView.findViewById(R.id.simple_past_value_textView);
            pastParticipleView = (TextView) itemView.findViewById(R.id.past_participle_value_textView);
            translationView = (TextView) itemView.findViewById(R.id.translation_value_textView);
            highlightView = (ImageView) itemView.findViewById(R.id.highlight_imageView);
            progressBarView = (ImageView) itemView.findViewById(R.id.progress_bar_imageView);
            correctCountView = (TextView) itemView.findViewById(R.id.correctAnswerCountTextView);
            incorrectCountView = (TextView) itemView.findViewById(R.id.incorrectAnswerCountTextView);
            table = (TableLayout) itemView.findViewById(R.id.tableLayout);
            headerLayout = (RelativeLayout) itemView.findViewById(R.id.verbEntryHeaderRelativeLayout);
            correctIndicator = (RelativeLayout) itemView.findViewById(R.id.correctAnswerIndicatorRelativeLayout);
            incorrectIndicator = (RelativeLayout) itemView.findViewById(R.id.incorrectAnswerIndicatorRelativeLayout);
        }

    }

}
