/*
 * Binds language entries to list rows, each holding a radio button with the language name and a
 * flag image looked up by language code. The adapter tracks the checked row itself in
 * selectedPosition. Tapping a row's radio button saves that row's code through App.setLanguage at
 * once and redraws the list, so only the tapped row stays checked. Rows are recycled, with a
 * ViewHolder kept in each row's tag.
 */
package com.solderex.irregularverbs.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;

import java.util.List;

public class LangDialogAdapter extends ArrayAdapter {
    // Список языков
    private List<LangDialogItem> items;
    /**
     * Used at bind time to find flag drawables by name in the app's own package.
     */
    private Context context;
    private LayoutInflater inflater;
    // Номер выбранного элемента
    private int selectedPosition = 0;

    /**
     * The raw items list is kept as the same object given to the superclass; getCount and getItem
     * read this field directly.
     */
    public LangDialogAdapter(Context context, int resourceId, List items) {
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    // хранилище значений
    private class ViewHolder {
        private RadioButton radioButton;
        private ImageView flagView;

        public ViewHolder(RadioButton radioButton, ImageView flagView) {
            this.radioButton = radioButton;
            this.flagView = flagView;
        }
    }

    /**
     * Only records the index; the caller must call notifyDataSetChanged before the checked states
     * redraw.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getLangItem(position);
    }

    public LangDialogItem getLangItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LangDialogItem item = getLangItem(position);

        // проверяем, если ли view для переиспользования, если нет, то
        // вызываем inflate для создания item_view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dialog_language_entry, null);

            holder = new ViewHolder(
                (RadioButton)convertView
                    .findViewById(R.id.choose_language_title_radioButton),

                (ImageView) convertView
                    .findViewById(R.id.choose_language_flag_imageView)
            );

            holder.radioButton.setTypeface(App.typefaces.getLanguageTypeface());
            // Set once for each inflated row. The handler reads the row index from the tag written
            // on every bind, so a recycled row reports its current position.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton rb = (RadioButton)v.findViewById(
                        R.id.choose_language_title_radioButton);

                    selectedPosition = (int) rb.getTag();
                    // The choice is saved on tap, before any confirmation in the hosting dialog.
                    App.setLanguage(items.get(selectedPosition).getCode());

                    notifyDataSetChanged();
                }
            });

            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        // закидываем данные из item'а в соответствующие элементы view
        holder.radioButton.setText(item.getName());
        // Single selection comes from this comparison, not from a RadioGroup, which is why the
        // click handler must redraw every row.
        holder.radioButton.setChecked(position == selectedPosition);
        holder.radioButton.setTag(position);
        String packageName = context.getPackageName();
        // Builds a drawable name from the code; for example, code "de" looks up flag_de.
        // getIdentifier returns 0 when no such drawable exists.
        int resId = context.getResources().getIdentifier(
            ("flag_" + item.getCode()), "drawable", packageName);

        holder.flagView.setImageResource(resId);
        holder.flagView.setTag(item);

        return convertView;
    }
}
