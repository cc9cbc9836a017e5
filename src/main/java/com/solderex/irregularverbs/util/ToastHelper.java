/*
 * Shows a short toast and, when delayMillis is positive, cancels it from a background thread after
 * that delay.
 */
package com.solderex.irregularverbs.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast Helper
 */
public final class ToastHelper {

    /**
     * Show toast
     *
     * @param context context
     * @param msg     toast text
     */
    public static void showToast(Context context, String msg, final long delayMillis) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();

        // Zero or a negative delay leaves the toast at its normal short duration.
        if (delayMillis > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                    }
                    toast.cancel();
                }
            }).start();
        }
    }
}
