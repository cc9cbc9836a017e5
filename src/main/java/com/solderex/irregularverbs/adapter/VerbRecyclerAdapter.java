/*
 * Displays verbs as recycler rows with three verb forms, a translation, a progress image, a
 * highlight and answer counters, and supports text filtering. It keeps two lists: mAllVerbList
 * holds every verb supplied, and mVerbList holds the visible subset that all positions refer to.
 * setFilter and flushFilter rebuild the visible list from the full one. An id-to-verb map is built
 * from the full list, so lookups ignore filtering. Binding reads shared static state from App and
 * MainActivity, such as the font choice, sort mode and which forms are shown, so a change to that
 * state appears only after rows are rebound.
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

public class VerbRecyclerAdapter extends RecyclerView.Adapter<VerbRecyclerAdapter.ViewHolder> {

    /**
     * Optional; while it is null, clicks on rows and progress images do nothing.
     */
    private RecyclerAdapterListener mAdapterListener;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_WITH_ED_END = 1;
    private ArrayList<Verb> mAllVerbList;
    private ArrayList<Verb> mVerbList;
    /**
     * Keyed by verb id and built from the full list; if two verbs share an id, only the later one
     * is kept.
     */
    private HashMap<Integer, Verb> mVerbHashMap;
    private Context mContext;
    private boolean mForceDisplayAllIndicators; // Отображать все индикаторы независимо от режима сортировки
    private int mGroupId;
    /**
     * These base sizes come from dimension resources, converted from pixels back to sp.
     */
    private float mVerbsTextSizeInSp;
    private float mVerbsTranslationTextSizeInSp;

    /**
     * These are the sizes actually applied in onBindViewHolder: the base size plus the user's main
     * font size setting, truncated to whole sp by the int cast.
     */
    private int calculatedVerbTextSizeInSp;
    private int calculatedVerbTransTextSizeInSp;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView edEnd, translation, correctAnswerCount, incorrectAnswerCount;
        private TextView form1, form2, form3;
        private ImageView progress, highlight;
        private TableLayout tableLayout;
        private RelativeLayout verbEntryHeaderRelativeLayout;
        private RelativeLayout correctAnswerIndicatorRelativeLayout;
        private RelativeLayout incorrectAnswerIndicatorRelativeLayout;

        public ViewHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            edEnd = (TextView) view.findViewById(R.id.dummy_ed_end_textView1);
            form1 = (TextView) view.findViewById(R.id.infinitive_value_textView);
            form2 = (TextView) view.findViewById(R.id.simple_past_value_textView);
            form3 = (TextView) view.findViewById(R.id.past_participle_value_textView);
            translation = (TextView) view.findViewById(R.id.translation_value_textView);
            highlight = (ImageView) view.findViewById(R.id.highlight_imageView);
            progress = (ImageView) view.findViewById(R.id.progress_bar_imageView);
            correctAnswerCount = (TextView) view.findViewById(R.id.correctAnswerCountTextView);
            incorrectAnswerCount = (TextView) view.findViewById(R.id.incorrectAnswerCountTextView);
            tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
            verbEntryHeaderRelativeLayout = (RelativeLayout) view.findViewById(R.id.verbEntryHeaderRelativeLayout);
            correctAnswerIndicatorRelativeLayout = (RelativeLayout) view.findViewById(R.id.correctAnswerIndicatorRelativeLayout);
            incorrectAnswerIndicatorRelativeLayout = (RelativeLayout) view.findViewById(R.id.incorrectAnswerIndicatorRelativeLayout);
        }
    }

    /**
     * Copies the input into two separate lists, so filtering mVerbList never alters mAllVerbList
     * or the caller's list.
     */
    public VerbRecyclerAdapter(Context context, List<Verb> verbList, boolean forceDisplayAllIndicators, int groupId) {
        mContext = context;
        mForceDisplayAllIndicators = forceDisplayAllIndicators;
        mVerbList = new ArrayList<>();
        mVerbList.addAll(verbList);
        mAllVerbList = new ArrayList<>();
        mAllVerbList.addAll(verbList);
        mGroupId = groupId;

        mVerbHashMap = new HashMap<>();
        for (Verb verb : mAllVerbList) {
            mVerbHashMap.put(verb.getId(), verb);
        }

        // This must run before the first bind, because binding reads the calculated size fields.
        calculateFontSize();
    }

    /**
     * Refills the visible list with every verb and redraws all rows.
     */
    public void flushFilter(){
        mVerbList.clear();
        mVerbList.addAll(mAllVerbList);
        notifyDataSetChanged();
    }

    public void setFilter(String queryText){
        mVerbList.clear();
        for (Verb verb : mAllVerbList){
            // Matching is case-insensitive and ignores surrounding spaces, and it always searches
            // the full list, so narrowing a query does not depend on the previous result. For
            // example, the query " Go " keeps any verb whose toString contains "go". An empty or
            // blank query keeps every verb. Lowercasing uses the default locale.
            if (verb.toString().toLowerCase().trim().contains(queryText.toLowerCase().trim())) {
                mVerbList.add(verb);
            }
        }
        notifyDataSetChanged();
    }

    public void calculateFontSize() {
        // Dividing a pixel size by scaledDensity gives sp: a 32 px dimension at scaledDensity 2.0
        // is 16 sp, and a main font size of 4 then makes 20. This method does not notify the
        // adapter, so rows must be rebound after calling it.
        float scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
        mVerbsTextSizeInSp = mContext.getResources().getDimensionPixelSize(R.dimen.verbs_text_size) / scaledDensity;
        mVerbsTranslationTextSizeInSp = mContext.getResources().getDimensionPixelSize(R.dimen.verbs_translation_text_size) / scaledDensity;
        calculatedVerbTextSizeInSp = (int) (App.getSpFontSizeMain() + mVerbsTextSizeInSp);
        calculatedVerbTransTextSizeInSp = (int) (App.getSpFontSizeMain() + mVerbsTranslationTextSizeInSp);
    }

    @Override
    public int getItemViewType(int position) {
        int result = VIEW_TYPE_DEFAULT;

        // Only edEnd values 0 and 1 are mapped; any other value keeps the default type.
        switch (mVerbList.get(position).getEdEnd()) {
            case 0:
                result = VIEW_TYPE_DEFAULT;
                break;
            case 1:
                result = VIEW_TYPE_WITH_ED_END;
                break;
        }

        return result;
    }

    @Override
    public VerbRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use one layout and differ only in whether the edEnd label is visible.
        View view = LayoutInflater.from(mContext).inflate(R.layout.verb_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VerbRecyclerAdapter.ViewHolder holder, final int position) {
        Verb verb = mVerbList.get(position);

        // Установим шрифт для форм глаголов и счётчиков ответов
        switch (App.getSpVerbsFontTypeface()) {
            // Any setting value other than "gel_pen" falls through to the Roboto bold face.
            case "gel_pen":
                // Установим шрифт для всех форм глаголов по отдельности
                holder.form1.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.form2.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.form3.setTypeface(App.fonts.getGelPenBoldTypeface());
                // Установим шрифт для счётчиков ответов
                holder.correctAnswerCount.setTypeface(App.fonts.getGelPenBoldTypeface());
                holder.incorrectAnswerCount.setTypeface(App.fonts.getGelPenBoldTypeface());
                break;
            default:
                // Установим шрифт для всех форм глаголов по отдельности
                holder.form1.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.form2.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.form3.setTypeface(App.fonts.getRobotoBoldTypeface());
                // Установим шрифт для счётчиков ответов
                holder.correctAnswerCount.setTypeface(App.fonts.getRobotoBoldTypeface());
                holder.incorrectAnswerCount.setTypeface(App.fonts.getRobotoBoldTypeface());
                break;
        }

        // Установим шрифт для всех переводов
        holder.translation.setTypeface(App.fonts.getRobotoBoldItalicTypeface());

        // INVISIBLE rather than GONE keeps the label's space, so rows with and without it stay
        // aligned.
        switch (this.getItemViewType(position)) {
            case VIEW_TYPE_WITH_ED_END:
                holder.edEnd.setVisibility(View.VISIBLE);
                break;
            default:
                holder.edEnd.setVisibility(View.INVISIBLE);
                break;
        }

        holder.form1.setText(verb.getForm1());
        holder.form2.setText(verb.getForm2());
        holder.form3.setText(verb.getForm3());
        holder.translation.setText(verb.getTranslation());
        // The sizes are given in sp units, so they use the precomputed values that already include
        // the user's font setting.
        holder.form1.setTextSize(TypedValue.COMPLEX_UNIT_SP, calculatedVerbTextSizeInSp);
        holder.form2.setTextSize(TypedValue.COMPLEX_UNIT_SP, calculatedVerbTextSizeInSp);
        holder.form3.setTextSize(TypedValue.COMPLEX_UNIT_SP, calculatedVerbTextSizeInSp);
        holder.translation.setTextSize(TypedValue.COMPLEX_UNIT_SP, calculatedVerbTransTextSizeInSp);

        // The drawable is looked up by a name built at run time, so progress 3 looks for
        // rating_bar_3. getIdentifier returns 0 when no drawable has that name. The highlight
        // below works the same way, using highlight_bg_ plus the color value.
        holder.progress.setImageResource(mContext.getResources().getIdentifier("rating_bar_" + verb.getProgress(), "drawable", mContext.getPackageName()));
        holder.highlight.setBackgroundResource(mContext.getResources().getIdentifier("highlight_bg_" + verb.getColor(), "drawable", mContext.getPackageName()));

        holder.correctAnswerCount.setText(String.valueOf(verb.getCorrectAnswerCount()));
        holder.incorrectAnswerCount.setText(String.valueOf(verb.getIncorrectAnswerCount()));

        // Видимость индикаторов зависит от режима сортировки
        if (mForceDisplayAllIndicators) {
            // Если мы принудительно отображаем все индикаторы
            holder.tableLayout.setPadding(0, 3, 0, 5);
            holder.verbEntryHeaderRelativeLayout.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.VISIBLE);
            holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            // The sort mode is read from MainActivity's static state on every bind. Progress mode
            // shows the progress image, and each answer-count mode shows its own counter. Any
            // other mode hides the header with GONE and uses 5 pixels of top padding instead of 3.
            if (MainActivity.getSortMode() == Const.SORT_BY_PROGRESS) {
                holder.tableLayout.setPadding(0, 3, 0, 5);
                holder.verbEntryHeaderRelativeLayout.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
                holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
            } else if (MainActivity.getSortMode() == Const.SORT_BY_CORRECT_ANSWERS) {
                holder.tableLayout.setPadding(0, 3, 0, 5);
                holder.verbEntryHeaderRelativeLayout.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.INVISIBLE);
                holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.VISIBLE);
                holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
            } else if (MainActivity.getSortMode() == Const.SORT_BY_INCORRECT_ANSWERS) {
                holder.tableLayout.setPadding(0, 3, 0, 5);
                holder.verbEntryHeaderRelativeLayout.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.INVISIBLE);
                // Only this branch uses GONE for the correct-answer indicator, which frees its
                // space instead of just hiding it.
                holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.GONE);
                holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tableLayout.setPadding(0, 5, 0, 5);
                holder.verbEntryHeaderRelativeLayout.setVisibility(View.GONE);
                holder.progress.setVisibility(View.INVISIBLE);
                holder.correctAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
                holder.incorrectAnswerIndicatorRelativeLayout.setVisibility(View.INVISIBLE);
            }
        }

        // Hidden forms use INVISIBLE, so each form keeps its space in the row.
        if (MainActivity.showForm1)
            holder.form1.setVisibility(View.VISIBLE);
        else
            holder.form1.setVisibility(View.INVISIBLE);
        if (MainActivity.showForm2)
            holder.form2.setVisibility(View.VISIBLE);
        else
            holder.form2.setVisibility(View.INVISIBLE);
        if (MainActivity.showForm3)
            holder.form3.setVisibility(View.VISIBLE);
        else
            holder.form3.setVisibility(View.INVISIBLE);
        // The app-wide setting takes precedence: when it is off, the translation is removed with
        // GONE whatever showTranslation says. showTranslation only switches between visible and
        // INVISIBLE.
        if (!App.getSpShowTranslations())
            holder.translation.setVisibility(View.GONE);
        else if (MainActivity.showTranslation) {
            holder.translation.setVisibility(View.VISIBLE);
        } else {
            holder.translation.setVisibility(View.INVISIBLE);
        }

        // New listeners are attached on every bind, so a recycled row reports the position it now
        // shows. That position indexes the filtered mVerbList, not the full list. The row and the
        // progress image both forward their own view, so the listener can tell which one was
        // tapped.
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
     * Replaces both lists and rebuilds the id map, which drops any active filter. It does not
     * notify the adapter, so the caller must trigger a redraw.
     */
    public void setVerbList(List<Verb> verbList) {
        mVerbList.clear();
        mAllVerbList.clear();
        mVerbList.addAll(verbList);
        mAllVerbList.addAll(verbList);

        mVerbHashMap.clear();
        for (Verb verb : mAllVerbList) {
            mVerbHashMap.put(verb.getId(), verb);
        }
    }

    /**
     * Returns the live visible list rather than a copy, so changes to it go unnoticed by the
     * RecyclerView until the adapter is notified.
     */
    public List<Verb> getItems() {
        return mVerbList;
    }

    public List<Verb> getAllItems() {
        return mAllVerbList;
    }

    /**
     * The same map object is cleared and refilled by setVerbList, so anyone holding a reference
     * sees the new contents.
     */
    public HashMap<Integer, Verb> getItemsHashMap() {
        return mVerbHashMap;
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
}
