/*
 * Shows a two-button alert dialog in the AppTheme_AlertDialogTheme style; the positive button
 * passes the target package to AppUtils.openMarket and then cancels the dialog.
 */
package com.solderex.irregularverbs.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.util.AppUtils;

/**
 * Prompt offering to open the store page of a separate app, whose package name
 * "com.solderex.colorwords" is passed to AppUtils.openMarket.
 */
public class ColorWordsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialogTheme);

        builder.setTitle(R.string.dialog_down_color_words_title);
        builder.setMessage(R.string.dialog_down_color_words_message);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                AppUtils.openMarket(getContext(), "com.solderex.colorwords");
                // cancel() rather than dismiss() closes the dialog through its cancel path, so any
                // OnCancelListener also runs.
                getDialog().cancel();
            }
        });

        // With a null listener, the negative button does nothing beyond closing the dialog.
        builder.setNegativeButton(R.string.no, null);

        return builder.create();
    }
}
