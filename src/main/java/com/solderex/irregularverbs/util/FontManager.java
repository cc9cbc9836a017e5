/*
 * Loads the app's custom typefaces from assets once, hands them out by role, and applies them to
 * toolbar titles and nested text views. Many role getters share a face: title, primary, main,
 * header and dialog title return Balsam bold; text, secondary and language return Roboto regular;
 * translation returns the default face, which is Roboto bold. getVerbsTypeface reads the current
 * setting on each call, so a change takes effect on the next call.
 */
package com.solderex.irregularverbs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;

import java.lang.reflect.Field;

/**
 * Font Manager
 */
public class FontManager {
    private Typeface defaultTypeface;
    private Typeface robotoBold;
    private Typeface robotoRegular;
    private Typeface balsamBold;
    private Typeface balsamDigitRegular;
    private Typeface gelPenHeavy;

    private Context context;

    public FontManager(Context context) {
        this.context = context;
        robotoBold = Typeface.createFromAsset(this.context.getAssets(), "fonts/roboto_bold.ttf");
        robotoRegular = Typeface.createFromAsset(this.context.getAssets(), "fonts/roboto_regular.ttf");
        // The default face is the same object as robotoBold.
        defaultTypeface = robotoBold;
        balsamBold = Typeface.createFromAsset(this.context.getAssets(), "fonts/balsam_bold.ttf");
        balsamDigitRegular = Typeface.createFromAsset(this.context.getAssets(), "fonts/balsam_digit_regular.ttf");
        gelPenHeavy = Typeface.createFromAsset(this.context.getAssets(), "fonts/gel_pen_heavy.ttf");
    }

    public void styleToolbarTitle(Toolbar toolbar) {
        try {
            // Reaches the private title view of the toolbar's runtime class by reflection; if that
            // field is missing or inaccessible, the exception is swallowed and the title keeps its
            // style.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView titleTextView = (TextView) f.get(toolbar);
            titleTextView.setTypeface(balsamBold);
            // The dimension is read as whole pixels, so the size is set in raw pixels rather than
            // scaled again.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.practice_counter_text_size));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void styleNestedTextViews(ViewGroup root) {
        int maxI = root.getChildCount();
        for (int i = 0; i < maxI; i++) {
            // Works exactly two levels down: every direct child of root must be a ViewGroup or the
            // cast throws, and text views below the grandchildren are not reached.
            ViewGroup view = (ViewGroup) root.getChildAt(i);
            int maxJ = view.getChildCount();
            for (int j = 0; j < maxJ; j++) {
                View v = view.getChildAt(j);
                if (v instanceof TextView) {
                    ((TextView) v).setTypeface(balsamBold);
                }
            }
        }
    }

    public Typeface getDefaultTypeface() {
        return defaultTypeface;
    }

    public Typeface getRobotoBold() {
        return robotoBold;
    }

    public Typeface getRobotoRegular() {
        return robotoRegular;
    }

    public Typeface getBalsamBold() {
        return balsamBold;
    }

    public Typeface getBalsamDigitRegular() {
        return balsamDigitRegular;
    }

    public Typeface getGelPenHeavy() {
        return gelPenHeavy;
    }

    public Typeface getTitleTypeface() {
        return balsamBold;
    }

    public Typeface getPrimaryTypeface() {
        return balsamBold;
    }

    public Typeface getMainTypeface() {
        return balsamBold;
    }

    public Typeface getHeaderTypeface() {
        return balsamBold;
    }

    public Typeface getDialogTitleTypeface() {
        return balsamBold;
    }

    public Typeface getTextTypeface() {
        return robotoRegular;
    }

    public Typeface getSecondaryTypeface() {
        return robotoRegular;
    }

    public Typeface getLanguageTypeface() {
        return robotoRegular;
    }

    public Typeface getTranslationTypeface() {
        return defaultTypeface;
    }

    public Typeface getCounterTypeface() {
        return balsamDigitRegular;
    }

    /**
     * The face the verb lists use: gel pen when that is the chosen setting, else Roboto bold.
     */
    public Typeface getVerbsTypeface() {
        // Any setting other than "gel_pen", including null, selects Roboto bold.
        return "gel_pen".equals(App.getVerbsTypeface()) ? gelPenHeavy : robotoBold;
    }
}
