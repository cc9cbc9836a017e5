/*
 * Lets the user step the verb text size up or down by 1 sp, within 10..45 sp. The number shown is
 * the base size from the verbs_text_size dimension plus a stored offset read from
 * App.getFontSize(). Each tap changes only that offset through App.setFontSize and refreshes the
 * label. When MainActivity is the host, the tap also calls updateTextSizes, so the list behind the
 * dialog shows the new size at once.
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
import android.view.WindowManager;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.activity.MainActivity;
import com.solderex.irregularverbs.util.AppUtils;

public class FontDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Base size in sp, converted from the dimension's pixels; the stored font setting is an offset
     * added to it.
     */
    private float defaultSp;
    private TextView fontSizeTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_font, null);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A dim amount of zero keeps the screen behind at full brightness while its text is
        // resized.
        wlp.dimAmount = 0f;
        window.setAttributes(wlp);

        float density = getResources().getDisplayMetrics().scaledDensity;
        // Dividing pixels by scaledDensity gives sp; for example, 36 px at scaledDensity 2.0 gives
        // 18 sp.
        defaultSp = getResources().getDimensionPixelSize(R.dimen.verbs_text_size) / density;

        fontSizeTextView = (TextView) view.findViewById(R.id.font_value_textView);
        fontSizeTextView.setTypeface(App.typefaces.getMainTypeface());
        fontSizeTextView.setText(String.valueOf((int) (defaultSp + App.getFontSize())));

        view.findViewById(R.id.minus_imageView).setOnClickListener(this);
        view.findViewById(R.id.plus_imageView).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus_imageView: {
                float tempFontSizeSp = defaultSp + App.getFontSize();
                // Rejects a step that would go below 10 sp. With base 18 and offset -8 the size is
                // 10, and 10 - 1 = 9, so MIN is shown and the offset stays -8.
                if (tempFontSizeSp - 1 < 10) {
                    AppUtils.showTimedToast(getActivity(), "MIN");
                    return;
                }
                App.setFontSize(App.getFontSize() - 1);

                fontSizeTextView.setText(String.valueOf((int) (defaultSp + App.getFontSize())));
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).updateTextSizes();
                }
                break;
            }
            case R.id.plus_imageView: {
                float tempFontSizeSp = defaultSp + App.getFontSize();
                // The matching upper bound is 45 sp. Base 18 with offset 27 gives 45, and 46 > 45,
                // so MAX is shown and the offset does not change.
                if (tempFontSizeSp + 1 > 45) {
                    AppUtils.showTimedToast(getActivity(), "MAX");
                    return;
                }
                App.setFontSize(App.getFontSize() + 1);

                fontSizeTextView.setText(String.valueOf((int) (defaultSp + App.getFontSize())));
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity)getActivity()).updateTextSizes();
                }
                break;
            }
            default:
                break;
        }
    }
}
