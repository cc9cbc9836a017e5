/*
 * Static helpers for keyboard hiding, opening a store page, clipboard copy, activity and view
 * animations, a network check, a shortened toast, and grading a practice result. The grade helpers
 * share one rule: calcCorrectAnswerPercent rounds the share of correct answers to a whole percent.
 * getGradeSymbol and getGradeDrawableId map it to the same bands: A from 90, B from 80, C from 70,
 * D from 60, F below. A verb count of zero yields a marker value instead of a grade.
 */
package com.solderex.irregularverbs.common;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solderex.irregularverbs.R;

public class Utils {

    /**
     * Private constructor: the class cannot be instantiated, and every member is static.
     */
    private Utils() {
    }

    public static void hideKeyboard(Context context, View focus) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null) {
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void goToGooglePlay(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it;
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        goToMarket.addFlags(flags);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text also serves as the clip label.
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(R.string.text_copied_to_clipboard),
                Toast.LENGTH_SHORT).show();
    }

    public static void setActivityInAnimation(Activity activity) {
        // overridePendingTransition only affects the transition just started, so call this
        // directly after startActivity.
        activity.overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_close_scale);
    }

    public static void setActivityOutAnimation(Activity activity) {
        // Reverse pair for leaving a screen; call it directly after finish.
        activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_slide_back_out);
    }

    public static void startViewFadeInAnimation(Context context, View view) {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        view.startAnimation(fadeInAnimation);
    }

    public static void startViewFadeOutAnimation(Context context, View view) {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        view.startAnimation(fadeOutAnimation);
    }

    public static void startRotationYAnimation(View view) {
        // Full turn of the view around the Y axis
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotationY", 0, 360);
        // Takes one second, slow at both ends.
        animation.setDuration(1000);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();
    }

    public static boolean hasConnection(Context context) {
        boolean hasConnect = false;
        final ConnectivityManager connMan = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo netInfo = connMan.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline; a network still connecting,
        // not yet CONNECTED, also counts as offline.
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            hasConnect = true;
        }
        return hasConnect;
    }

    public static void showShortToast(Context context, String message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();

        // A background thread sleeps one second and then cancels the toast, so it disappears
        // before the usual short duration ends; an interrupted sleep cancels it at once.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                        }
                        toast.cancel();
                    }
                }
        ).start();
    }

    /**
     * Returns the rounded percentage of correct answers: 7 of 9 is 77.78 and returns 78. A verb
     * count of 0 returns -1 instead of dividing by zero, and a correct count above verbCount gives
     * more than 100.
     */
    public static long calcCorrectAnswerPercent(int verbCount, int correctAnswerCount) {
        if (verbCount == 0) {
            return -1;
        }
        // The cast makes the division floating-point; integer division would turn 7 / 9 into 0.
        double percent = (double) correctAnswerCount / verbCount * 100;
        return Math.round(percent);
    }

    public static String getGradeSymbol(int verbCount, int correctAnswerCount) {
        String gradeSymbol = null;
        // A zero count leaves the symbol null.
        if (verbCount != 0) {
            long percent = calcCorrectAnswerPercent(verbCount, correctAnswerCount);

            // Rounding happens before the bands are checked, so 179 of 200 (89.5) rounds to 90 and
            // earns A.
            if (percent >= 90) {
                gradeSymbol = "A";
            } else if (percent >= 80) {
                gradeSymbol = "B";
            } else if (percent >= 70) {
                gradeSymbol = "C";
            } else if (percent >= 60) {
                gradeSymbol = "D";
            } else {
                gradeSymbol = "F";
            }
        }

        return gradeSymbol;
    }

    public static int getGradeDrawableId(int verbCount, int correctAnswerCount) {

        // -1 marks no grade when verbCount is 0.
        int gradeDrawableId = -1;
        if (verbCount != 0) {
            long percent = calcCorrectAnswerPercent(verbCount, correctAnswerCount);

            // Same bands as getGradeSymbol: 17 of 20 is 85 percent and maps to grade_b.
            if (percent >= 90) {
                gradeDrawableId = R.drawable.grade_a;
            } else if (percent >= 80) {
                gradeDrawableId = R.drawable.grade_b;
            } else if (percent >= 70) {
                gradeDrawableId = R.drawable.grade_c;
            } else if (percent >= 60) {
                gradeDrawableId = R.drawable.grade_d;
            } else {
                gradeDrawableId = R.drawable.grade_f;
            }
        }

        return gradeDrawableId;
    }
}
