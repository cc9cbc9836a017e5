/*
 * Collects stateless helpers for the UI: keyboard hiding, opening a store page, clipboard copy,
 * screen and view animations, a connectivity check, a short-lived toast, and answer scoring.
 * calculatePercent turns correct and total counts into a rounded percent, and both grade methods
 * map that percent onto the same 90, 80, 70 and 60 bands, one as a letter and one as a drawable.
 */
package com.solderex.irregularverbs.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solderex.irregularverbs.R;

/**
 * App Utils
 */
public class AppUtils {

    public static void hideKeyboard(Context context, View view) {
        // A null view is ignored, since its window token is needed to hide the keyboard.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openMarket(Context context, String packageName) {
        final Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
        // The market URI is tried first; if no app can handle it, the web store page is opened
        // instead.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void copyToClipboard(Context context, String str) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text also serves as the clip label, and a toast confirms the copy.
        ClipData clip = ClipData.newPlainText(str, str);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    public static void animateScreenForward(Activity activity) {
        // Pairs with animateScreenBack, which slides the screens in the opposite direction.
        activity.overridePendingTransition(R.anim.screen_right_to_left_in, R.anim.screen_right_to_left_out);
    }

    public static void animateScreenBack(Activity activity) {
        activity.overridePendingTransition(R.anim.screen_left_to_right_in, R.anim.screen_left_to_right_out);
    }

    public static void fadeIn(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
    }

    public static void fadeOut(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public static void flipView(View v) {
        // Spins the view one full turn about its vertical axis over one second, easing in and out.
        ObjectAnimator flip = ObjectAnimator.ofFloat(v, "rotationY", 0f, 360f);
        flip.setDuration(1000);
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.start();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network gives false rather than an error.
        return (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    public static void showTimedToast(final Context context, String message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        // A background thread cancels the toast after 1000 ms, shorter than its normal short
        // duration; an interrupt cancels it at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long delayMillis = 1000;
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                }
                toast.cancel();
            }
        }).start();
    }

    /**
     * Calculate percent.
     *
     * @param total   total count.
     * @param correct correct answer count.
     * @return percent count.
     */
    public static long calculatePercent(int total, int correct) {
        // A zero total yields -1. Example: 7 correct of 9 gives 77.78, rounded to 78.
        return (total == 0) ? -1 : Math.round((double) correct / total * 100);
    }

    /**
     * Get grade string
     *
     * @param total   total count.
     * @param correct correct answers count.
     * @return grade string
     */
    public static String getGradeLetter(int total, int correct) {
        String gradeStr = null;
        // Returns null for a zero total. Example: 78 is below 80 but reaches 70, giving C; exactly
        // 90 gives A.
        if (total != 0) {
            long percent = calculatePercent(total, correct);
            if (percent >= 90) {
                gradeStr = "A";
            } else if (percent >= 80) {
                gradeStr = "B";
            } else if (percent >= 70) {
                gradeStr = "C";
            } else if (percent >= 60) {
                gradeStr = "D";
            } else {
                gradeStr = "F";
            }
        }
        return gradeStr;
    }

    /**
     * Get grade drawable
     *
     * @param total   total count.
     * @param correct correct answers count.
     * @return grade drawable resource
     */
    public static int getGradeDrawable(int total, int correct) {
        int gradeId = -1;
        // Uses the same bands as getGradeLetter and returns -1 for a zero total.
        if (total != 0) {
            long percent = calculatePercent(total, correct);
            if (percent >= 90) {
                gradeId = R.drawable.grade_a;
            } else if (percent >= 80) {
                gradeId = R.drawable.grade_b;
            } else if (percent >= 70) {
                gradeId = R.drawable.grade_c;
            } else if (percent >= 60) {
                gradeId = R.drawable.grade_d;
            } else {
                gradeId = R.drawable.grade_f;
            }
        }
        return gradeId;
    }
}
