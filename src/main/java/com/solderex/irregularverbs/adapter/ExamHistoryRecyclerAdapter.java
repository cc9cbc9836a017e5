/*
 * Shows a history of exam results as recycler rows, one per Exam. Each row is tinted by its level
 * name and filled with answer counts, a grade symbol and the pass date. The constructor copies the
 * given list into the adapter's own ArrayList, so later changes to the caller's list do not reach
 * the adapter. getItemViewType maps the level name to a type constant, and onBindViewHolder reuses
 * that constant to pick a background color. Every type inflates the same exam_entry layout.
 */
package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.common.Utils;
import com.solderex.irregularverbs.model.Exam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamHistoryRecyclerAdapter extends RecyclerView.Adapter<ExamHistoryRecyclerAdapter.ViewHolder> {

    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_ELEMENTARY = 1;
    private static final int VIEW_TYPE_PRE_INTERMEDIATE = 2;
    private static final int VIEW_TYPE_INTERMEDIATE = 3;
    private static final int VIEW_TYPE_UPPER_INTERMEDIATE = 4;
    private static final int VIEW_TYPE_ADVANCED = 5;
    private Context mContext;
    private ArrayList<Exam> mExamList;

    /**
     * A non-static inner holder that finds each of the seven child views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private TextView nameTextView;
        private TextView gradeTextView;
        private TextView correctAnswerCountTextView;
        private TextView incorrectAnswerCountTextView;
        private TextView skippedAnswerCountTextView;
        private TextView passDateTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            gradeTextView = (TextView) itemView.findViewById(R.id.gradeTextView);
            correctAnswerCountTextView = (TextView) itemView.findViewById(R.id.correctAnswerCountTextView);
            incorrectAnswerCountTextView = (TextView) itemView.findViewById(R.id.incorrectAnswerCountTextView);
            skippedAnswerCountTextView = (TextView) itemView.findViewById(R.id.skippedAnswerCountTextView);
            passDateTextView = (TextView) itemView.findViewById(R.id.passDateTextView);
        }
    }

    public ExamHistoryRecyclerAdapter(Context context, List<Exam> examList) {
        mContext = context;
        mExamList = new ArrayList<>();
        mExamList.addAll(examList);
    }

    @Override
    public int getItemViewType(int position) {
        // Determine the view type using the name of level
        Exam exam = mExamList.get(position);
        // Matching is exact and case-sensitive, and anything that matches none of the four names
        // falls through to the advanced type. For example, both "Advanced" and "advanced" give
        // type 5, and "elementary" in lower case also gives 5.
        return exam.getName().equals("Elementary") ? VIEW_TYPE_ELEMENTARY :
                exam.getName().equals("Pre-Intermediate") ? VIEW_TYPE_PRE_INTERMEDIATE :
                exam.getName().equals("Intermediate") ? VIEW_TYPE_INTERMEDIATE :
                exam.getName().equals("Upper-Intermediate") ? VIEW_TYPE_UPPER_INTERMEDIATE :
                VIEW_TYPE_ADVANCED;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here because all levels share one layout and differ only in the
        // background set during binding.
        View view = LayoutInflater.from(mContext).inflate(R.layout.exam_entry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamHistoryRecyclerAdapter.ViewHolder holder, int position) {
        Exam exam = mExamList.get(position);

        // The type is recomputed from the current exam's name, so a recycled row always gets the
        // color of the exam it now shows.
        switch (this.getItemViewType(position)) {
            case VIEW_TYPE_ELEMENTARY:
                setBackgroundColor(holder.relativeLayout, R.color.highlight_transparent_yellow);
                break;
            case VIEW_TYPE_PRE_INTERMEDIATE:
                setBackgroundColor(holder.relativeLayout, R.color.highlight_transparent_orange);
                break;
            case VIEW_TYPE_INTERMEDIATE:
                setBackgroundColor(holder.relativeLayout, R.color.highlight_transparent_green);
                break;
            case VIEW_TYPE_UPPER_INTERMEDIATE:
                setBackgroundColor(holder.relativeLayout, R.color.highlight_transparent_blue);
                break;
            case VIEW_TYPE_ADVANCED:
                setBackgroundColor(holder.relativeLayout, R.color.highlight_transparent_violet);
                break;
        }

        holder.nameTextView.setTypeface(App.typefaces.getGelPenHeavy());
        holder.gradeTextView.setTypeface(App.typefaces.getGelPenHeavy());
        holder.correctAnswerCountTextView.setTypeface(App.typefaces.getGelPenHeavy());
        holder.incorrectAnswerCountTextView.setTypeface(App.typefaces.getGelPenHeavy());
        holder.skippedAnswerCountTextView.setTypeface(App.typefaces.getGelPenHeavy());
        holder.passDateTextView.setTypeface(App.typefaces.getGelPenHeavy());

        // The percentage is derived from the total verb count and the correct count. If the helper
        // returns 80 for 8 correct answers, the text reads "8 (80%)", with %% producing the
        // literal percent sign.
        long percent = Utils.calcCorrectAnswerPercent(exam.getVerbCount(), exam.getCorrectAnswerCount());
        String correctAnswerCountText = String.format("%d (%d%%)", exam.getCorrectAnswerCount(), percent);
        holder.correctAnswerCountTextView.setText(correctAnswerCountText);

        // Skipped answers are not stored; they are whatever remains of the verb count. For
        // example, 20 verbs with 12 correct and 5 incorrect gives 3 skipped.
        int skippedAnswerCount = exam.getVerbCount() - exam.getCorrectAnswerCount() - exam.getIncorrectAnswerCount();
        holder.skippedAnswerCountTextView.setText(String.valueOf(skippedAnswerCount));
        holder.nameTextView.setText(exam.getName());
        holder.gradeTextView.setText(Utils.getGradeSymbol(exam.getVerbCount(), exam.getCorrectAnswerCount()));
        holder.incorrectAnswerCountTextView.setText(String.valueOf(exam.getIncorrectAnswerCount()));

        holder.passDateTextView.setText(formatMillisToDate(exam.getPassTimeInMillis()));
    }

    /**
     * Builds a new formatter on every call and uses the default time zone, so the day shown for a
     * given millisecond value depends on the device's zone.
     */
    private String formatMillisToDate(long timeInMillis) {
        Date date = new Date(timeInMillis);

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        return sdf.format(date);
    }

    private void setBackgroundColor(RelativeLayout relativeLayout, int colorId) {
        // Resources.getColor turns the resource id into an ARGB value. Passing the raw id to
        // setBackgroundColor would paint an unrelated color.
        relativeLayout.setBackgroundColor(mContext.getResources().getColor(colorId));
    }

    /**
     * Returns the adapter's internal copy, so edits to it change what is displayed without any
     * notification.
     */
    public List<Exam> getItems() {
        return mExamList;
    }

    public Exam getItem(int position) {
        return mExamList.get(position);
    }

    @Override
    public int getItemCount() {
        return mExamList.size();
    }
}
