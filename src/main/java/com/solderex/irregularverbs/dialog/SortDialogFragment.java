/*
 * Lets the user choose how the verb list is ordered, and splits the work between resume and click.
 * On resume, checkCurrentSort reads the static MainActivity.getSortMode() and checks the matching
 * radio button. On click, the tapped button's id is turned into a Const.SORT_BY_* value before the
 * dialog closes. The radio group is only for display; changes of choice arrive through a click
 * listener on each button.
 */
package com.solderex.irregularverbs.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.common.Const;

/**
 * Six sort modes, stored as an int 0..5 through MainActivity.setSortMode, after which the
 * verb list is reloaded.
 */
public class SortDialogFragment extends DialogFragment implements android.view.View.OnClickListener {

    /**
     * Kept as a field so checkCurrentSort can set the checked button after the view is built.
     */
    private RadioGroup sortRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sort, null);

        // No title bar and a transparent background, so only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Заголовок диалогового окна
        TextView sortTitle = (TextView) view.findViewById(R.id.sortTitleTextView);

        // Радиокнопки выбора режима сортировки
        RadioButton alphabetRadioButton = (RadioButton) view.findViewById(R.id.sort_by_alphabet_radioButton);
        RadioButton colorRadioButton = (RadioButton) view.findViewById(R.id.sort_by_color_radioButton);
        RadioButton progressRadioButton = (RadioButton) view.findViewById(R.id.sort_by_progress_radioButton);
        RadioButton regularRadioButton = (RadioButton) view.findViewById(R.id.sort_by_regular_verbs_radioButton);
        RadioButton correctRadioButton = (RadioButton) view.findViewById(R.id.sort_by_correct_radioButton);
        RadioButton incorrectRadioButton = (RadioButton) view.findViewById(R.id.sort_by_incorrect_radioButton);

        // Проинициализируем шрифты
        sortTitle.setTypeface(App.typefaces.getMainTypeface(), Typeface.BOLD);

        alphabetRadioButton.setTypeface(App.typefaces.getMainTypeface());
        colorRadioButton.setTypeface(App.typefaces.getMainTypeface());
        progressRadioButton.setTypeface(App.typefaces.getMainTypeface());
        regularRadioButton.setTypeface(App.typefaces.getMainTypeface());
        correctRadioButton.setTypeface(App.typefaces.getMainTypeface());
        incorrectRadioButton.setTypeface(App.typefaces.getMainTypeface());

        // Слушатель клика
        sortRadioGroup = (RadioGroup) view.findViewById(R.id.sort_radioGroup);
        // These are click listeners rather than a RadioGroup change listener, so the check() call
        // in checkCurrentSort does not count as a choice and does not trigger a reload. Tapping
        // the button that is already checked still does.
        alphabetRadioButton.setOnClickListener(this);
        colorRadioButton.setOnClickListener(this);
        progressRadioButton.setOnClickListener(this);
        regularRadioButton.setOnClickListener(this);
        correctRadioButton.setOnClickListener(this);
        incorrectRadioButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, after onCreateView has set sortRadioGroup, so the checked button
        // follows the stored mode.
        super.onResume();
        // выделим выбранный режим сортировки
        checkCurrentSort();
    }

    // Выбор режима сортировки
    private void checkCurrentSort() {
        // The value of getActivity() must be a MainActivity or null here, or this cast throws
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        int currentSortId = MainActivity.getSortMode();

        // Each known mode maps to one button. SORT_BY_ALPHABET and any unrecognised stored value
        // both fall to the default and check the alphabet button.
        switch (currentSortId) {
            case Const.SORT_BY_COLOR: // по цвету
                sortRadioGroup.check(R.id.sort_by_color_radioButton);
                break;

            case Const.SORT_BY_PROGRESS: // по прогрессу
                sortRadioGroup.check(R.id.sort_by_progress_radioButton);
                break;

            case Const.SORT_BY_REGULAR_VERBS: // по группам (регулярные/неправильные)
                sortRadioGroup.check(R.id.sort_by_regular_verbs_radioButton);
                break;

            case Const.SORT_BY_CORRECT_ANSWERS: // по кол-ву правильных ответов
                sortRadioGroup.check(R.id.sort_by_correct_radioButton);
                break;

            case Const.SORT_BY_INCORRECT_ANSWERS: // по кол-ву неправильных ответов
                sortRadioGroup.check(R.id.sort_by_incorrect_radioButton);
                break;

            default: // по умолчанию - алфавит
                sortRadioGroup.check(R.id.sort_by_alphabet_radioButton);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // When the host is not MainActivity, no mode is saved and nothing reloads, but the dialog
        // is still dismissed below.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();

            // Maps the clicked button id to its sort constant; MainActivity stores the constant,
            // not the button.
            switch (v.getId()) {
                case R.id.sort_by_alphabet_radioButton: // по алфавиту
                    MainActivity.setSortMode(Const.SORT_BY_ALPHABET);
                    break;

                case R.id.sort_by_color_radioButton: // по цвету
                    MainActivity.setSortMode(Const.SORT_BY_COLOR);
                    break;

                case R.id.sort_by_progress_radioButton: // по прогрессу
                    MainActivity.setSortMode(Const.SORT_BY_PROGRESS);
                    break;

                case R.id.sort_by_regular_verbs_radioButton: // по группам (регулярные/неправильные)
                    MainActivity.setSortMode(Const.SORT_BY_REGULAR_VERBS);
                    break;

                case R.id.sort_by_correct_radioButton: // по кол-ву правильных ответов
                    MainActivity.setSortMode(Const.SORT_BY_CORRECT_ANSWERS);
                    break;

                case R.id.sort_by_incorrect_radioButton: // по кол-ву неправильных ответов
                    MainActivity.setSortMode(Const.SORT_BY_INCORRECT_ANSWERS);
                    break;

                // An unknown id leaves the mode unchanged, but the reload below still runs.
                default:
                    break;
            }

            // The reload comes after the store, so the verb fragments pick up the mode that was
            // just set.
            mainActivity.reloadVerbsFragments();
        }

        // Runs after every click, so one tap both chooses the mode and closes the dialog.
        dismiss();
    }
}
