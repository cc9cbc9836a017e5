/*
 * RecyclerView adapter that lists past exam results from its own copy of the given list.
 * getItemViewType sets each row's background color from the exam's level name. onBindViewHolder
 * fills in the counts, grade letter and pass date, and works out the skipped count from the other
 * three counts. The percent and grade come from AppUtils.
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
import com.solderex.irregularverbs.model.Exam;
import com.solderex.irregularverbs.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter for Exams
 */
public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ExamViewHolder> {

    private Context context;
    private ArrayList<Exam> exams;

    /**
     * Copies the list, so later changes to the caller's list don't change what is shown. The Exam
     * objects themselves are shared.
     */
    public ExamAdapter(Context context, List<Exam> exams) {
        this.context = context;
        this.exams = new ArrayList<>();
        this.exams.addAll(exams);
    }

    /**
     * Maps the exam name to a type from 1 to 5 by exact, case-sensitive match. Any other name,
     * including a different spelling, becomes 5. The type only picks a color; every type uses the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        Exam exam = exams.get(position);

        int viewType;

        if (exam.getName().equals("Elementary")) {
            viewType = 1;
        } else if (exam.getName().equals("Pre-Intermediate")) {
            viewType = 2;
        } else if (exam.getName().equals("Intermediate")) {
            viewType = 3;
        } else if (exam.getName().equals("Upper-Intermediate")) {
            viewType = 4;
        } else {
            viewType = 5;
        }

        return viewType;
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.exam_entry, viewGroup, false);
        return new ExamViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExamViewHolder viewHolder, int i) {
        Exam exam = exams.get(i);

        // Recomputed here rather than passed in, because all types share one holder class and one
        // layout.
        int viewType = getItemViewType(i);

        switch (viewType) {
            case 1: setRowColor(viewHolder.container, R.color.highlight_transparent_yellow); break;
            case 2: setRowColor(viewHolder.container, R.color.highlight_transparent_orange); break;
            case 3: setRowColor(viewHolder.container, R.color.highlight_transparent_green); break;
            case 4: setRowColor(viewHolder.container, R.color.highlight_transparent_blue); break;
            case 5: setRowColor(viewHolder.container, R.color.highlight_transparent_violet); break;
        }

        // Set custom typefaces
        viewHolder.nameView.setTypeface(App.typefaces.getGelPenHeavy());
        viewHolder.gradeView.setTypeface(App.typefaces.getGelPenHeavy());
        viewHolder.correctView.setTypeface(App.typefaces.getGelPenHeavy());
        viewHolder.incorrectView.setTypeface(App.typefaces.getGelPenHeavy());
        viewHolder.skippedView.setTypeface(App.typefaces.getGelPenHeavy());
        viewHolder.dateView.setTypeface(App.typefaces.getGelPenHeavy());

        // Set title text
        long percent = AppUtils.calculatePercent(exam.getVerbCount(), exam.getCorrectAnswerCount());
        // For 12 correct answers and a percent of 60 this gives "12 (60%)"; %% prints a literal
        // percent sign.
        String correctText = String.format("%d (%d%%)", exam.getCorrectAnswerCount(), percent);
        viewHolder.correctView.setText(correctText);

        // Skipped is whatever remains of the verb count: 20 verbs, 12 correct and 5 incorrect give
        // 3.
        int skippedAnswerCount = exam.getVerbCount() - exam.getCorrectAnswerCount() -
                exam.getIncorrectAnswerCount();
        viewHolder.skippedView.setText(String.valueOf(skippedAnswerCount));

        viewHolder.nameView.setText(exam.getName());

        String gradeLetter = AppUtils.getGradeLetter(exam.getVerbCount(), exam.getCorrectAnswerCount());
        viewHolder.gradeView.setText(gradeLetter);

        String incorrectText = String.valueOf((exam.getIncorrectAnswerCount()));
        viewHolder.incorrectView.setText(incorrectText);

        String date = formatDate(exam.getPassTimeInMillis());
        viewHolder.dateView.setText(date);
    }

    /**
     * Renders epoch milliseconds as day.month.four-digit year in the device's default time zone. A
     * new formatter is built on each call.
     */
    private String formatDate(long dateInMillis) {
        Date date = new Date(dateInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        return sdf.format(date);
    }

    private void setRowColor(RelativeLayout rowContainer, int colorResId) {
        // Resolves the color resource to an ARGB value through the adapter's context.
        rowContainer.setBackgroundColor(context.getResources().getColor(colorResId));
    }

    @Override
    public int getItemCount() {
        return exams.size();
    }

    /**
     * Class representing ViewHolder
     */
    public class ExamViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView nameView;
        private TextView gradeView;
        private TextView correctView;
        private TextView incorrectView;
        private TextView skippedView;
        private TextView dateView;

        /**
         * Looks up each child view once per holder. The ids must exist in exam_entry, or the
         * matching fields stay null.
         */
        public ExamViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            gradeView = (TextView) itemView.findViewById(R.id.gradeTextView);
            correctView = (TextView) itemView.findViewById(R.id.correctAnswerCountTextView);
            incorrectView = (TextView) itemView.findViewById(R.id.incorrectAnswerCountTextView);
            skippedView = (TextView) itemView.findViewById(R.id.skippedAnswerCountTextView);
            dateView = (TextView) itemView.findViewById(R.id.passDateTextView);
        }

    }

}
