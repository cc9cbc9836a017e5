/*
 * Shows the language picker. It builds LangDialogItem pairs from two string arrays, passes them to
 * a LangDialogAdapter, and on resume checks the row that matches App.getLanguage(). Picking a row
 * saves the language inside the adapter. The submit button only asks a MainActivity host to reload
 * its verb fragments, then closes the dialog.
 */
package com.solderex.irregularverbs.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.MainActivity;

import java.util.ArrayList;

public class LangDialogFragment extends DialogFragment implements View.OnClickListener {

    // Список языков
    ArrayList<LangDialogItem> items;

    private ListView listView;
    private LangDialogAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_language, null);

        // Диалоговое окно без заголовка
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Вне диалогового окна не нужно кликать
        getDialog().setCanceledOnTouchOutside(false);
        // Цвет диалогового окна
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Ссылка на список языков
        listView = (ListView) view.findViewById(R.id.languages_listView);

        // Заголовок диалогового окна
        TextView title = (TextView) view.findViewById(R.id.choose_language_title_textView);
        TextView submit = (TextView) view.findViewById(R.id.bt_submit_textView);

        // Проинициализируем шрифты
        title.setTypeface(App.typefaces.getMainTypeface());

        // Составим список из двух массивов: кодов и названий языков
        items = new ArrayList<>();
        // 1. массив названий языков
        String[] languagesArray = getResources().getStringArray(R.array.languagesArray);
        // 2. массив кодов языков
        String[] languagesValuesArray = getResources().getStringArray(R.array.languagesValuesArray);
        // 3. заполняем список
        for (int i = 0; i < languagesValuesArray.length; i++) {
            // Codes and names are paired by index, and the loop runs over the codes array, so the
            // names array must be at least as long; for example, codes[2] is paired with names[2].
            LangDialogItem item = new LangDialogItem(languagesValuesArray[i], languagesArray[i]);
            items.add(item);
        }

        // The adapter receives this same list object, so the indexes used in selectCurrentLanguage
        // match the adapter's rows.
        adapter = new LangDialogAdapter(getContext(), R.layout.dialog_language_entry, items);

        listView.setAdapter(adapter);

        // Кнопка подтверждения
        submit.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        // Selecting the current language here re-syncs the checked row with the stored language
        // each time the dialog resumes, after onCreateView has created the adapter.
        super.onResume();
        // выделим выбранный язык
        selectCurrentLanguage();
    }

    // Выбор языка
    private void selectCurrentLanguage() {
        String currentLanguage = App.getLanguage();

        for (int i = 0; i < items.size(); i++) {
            // With no match, the adapter keeps its previous position, which is 0 on first show, so
            // the first row is checked. With duplicate codes, the last match wins.
            if (items.get(i).getCode().equals(currentLanguage)) {
                adapter.setSelectedPosition(i); // установим позицию выбранного элемента
                adapter.notifyDataSetChanged(); // применим в адаптере
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Если нажали на кнопку, то закрываем диалог
            case R.id.bt_submit_textView:
                // The adapter already saved the language on tap. This step only refreshes the verb
                // lists, and only when the host is MainActivity.
                if (getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.reloadVerbsFragments();
                }
                getDialog().dismiss();
                break;

            default:
                break;
        }
    }
}
