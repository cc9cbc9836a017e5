/*
 * Loads the app's custom typefaces from the fonts asset folder once, in the constructor, and hands
 * them out through getters. It also applies the Balsam bold face to a toolbar title and to tab
 * labels.
 */
package com.solderex.irregularverbs.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.irregularverbs.R;

import java.lang.reflect.Field;

public class Fonts {

    private Context mContext;
    private Typeface mRobotoBoldTypeface;
    private Typeface mRobotoRegularTypeface;
    private Typeface mRobotoBoldItalicTypeface;
    private Typeface mBalsamBoldTypeface;
    private Typeface mBalsamDigitRegularTypeface;
    private Typeface mDroidSansDevanagariRegularTypeface;
    private Typeface mGelPenBoldTypeface;

    public Fonts(Context context) {
        mContext = context;
        mRobotoBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Const.PATH_FONTS + "roboto_bold.ttf");
        mRobotoRegularTypeface = Typeface.createFromAsset(mContext.getAssets(), Const.PATH_FONTS + "roboto_regular.ttf");
        // The bold-italic getter returns the same Typeface object as the bold one; no separate
        // italic file is loaded.
        mRobotoBoldItalicTypeface = mRobotoBoldTypeface;
        mBalsamBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Const.PATH_FONTS + "balsam_bold.ttf");
        mBalsamDigitRegularTypeface = Typeface.createFromAsset(mContext.getAssets(), Const.PATH_FONTS + "balsam_digit_regular.ttf");
        mGelPenBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Const.PATH_FONTS + "gel_pen_heavy.ttf");
    }

    public void setToolbarTitleFont(Toolbar toolbar) {
        try {
            // The title TextView is private, so it is read by reflection. getDeclaredField
            // searches only the runtime class itself, so on a Toolbar subclass the field is not
            // found and the method silently does nothing.
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView titleTextView = (TextView) f.get(toolbar);
            titleTextView.setTypeface(mBalsamBoldTypeface);
            // The size is applied in raw pixels, matching getDimensionPixelSize.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().
                    getDimensionPixelSize(R.dimen.practice_counter_text_size));
        } catch (NoSuchFieldException | IllegalAccessException ignored) { }
    }

    /**
     * Expects a container whose every child is a ViewGroup, one per tab; a child of another type
     * fails the cast. Only direct TextView children of each tab get the Balsam bold face.
     */
    public void setTabLayoutFont(final ViewGroup vg) {
        final int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);

            final int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    TextView textView = ((TextView) tabViewChild);
                    textView.setTypeface(mBalsamBoldTypeface);
                }
            }
        }
    }

    public Typeface getRobotoBoldItalicTypeface() {
        return mRobotoBoldItalicTypeface;
    }

    public Typeface getRobotoBoldTypeface() {
        return mRobotoBoldTypeface;
    }

    public Typeface getRobotoRegularTypeface() {
        return mRobotoRegularTypeface;
    }

    public Typeface getBalsamBoldTypeface() {
        return mBalsamBoldTypeface;
    }

    public Typeface getBalsamDigitRegularTypeface() {
        return mBalsamDigitRegularTypeface;
    }

    public Typeface getHindiTypeface() {
        return mDroidSansDevanagariRegularTypeface;
    }

    public Typeface getGelPenBoldTypeface() {
        return mGelPenBoldTypeface;
    }
}
