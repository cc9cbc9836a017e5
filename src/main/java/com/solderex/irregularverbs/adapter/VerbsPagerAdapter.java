/*
 * Pager adapter with exactly three tabs, each a VerbsFragment built for one group id:
 * GROUP_ID_ALL_VERBS, GROUP_ID_FAVOURITES or GROUP_ID_PRACTICE. Tab titles come from three string
 * resources, upper-cased in the default locale.
 */
package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.fragment.VerbsFragment;

import java.util.Locale;

/**
 * Pager adapter for Verbs
 */
public class VerbsPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public VerbsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside 0 to 2 return null; the fixed getCount of 3 keeps the pager from
        // asking for them.
        switch (position) {
            case 0: fragment = VerbsFragment.newInstance(Const.GROUP_ID_ALL_VERBS); break;
            case 1: fragment = VerbsFragment.newInstance(Const.GROUP_ID_FAVOURITES); break;
            case 2: fragment = VerbsFragment.newInstance(Const.GROUP_ID_PRACTICE); break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The default locale drives the upper-casing, so titles follow the case rules of the
        // device language.
        Locale l = Locale.getDefault();
        String title = null;
        switch (position) {
            case 0: title = context.getString(R.string.title_section1).toUpperCase(l); break;
            case 1: title = context.getString(R.string.title_section2).toUpperCase(l); break;
            case 2: title = context.getString(R.string.title_section3).toUpperCase(l); break;
        }
        return title;
    }

}
