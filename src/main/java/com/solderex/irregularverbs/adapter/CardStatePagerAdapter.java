/*
 * Loads the verb list from the database once, in the constructor, and then serves one card
 * fragment per verb to a state-saving view pager, titling each page with the verb's first form.
 * The favourites group narrows the query to rows whose color is above zero. Every other group id
 * leaves the where clause null and loads all verbs. All groups sort by form_1 ascending, and the
 * app setting decides whether regular verbs are included.
 */
package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.fragment.CardFragment;
import com.solderex.irregularverbs.model.Verb;

import java.util.List;

public class CardStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Verb> mVerbList;
    private Context mContext;
    private int mGroupId;

    public CardStatePagerAdapter(Context context, FragmentManager fm, int groupId) {
        super(fm);
        mContext = context;
        mGroupId = groupId;

        String where = null;
        switch (mGroupId) {
            case Const.GROUP_ID_FAVOURITES:
                // Только выделенные цветом глаголы
                where = "color > 0";
                break;
        }
        String orderBy = "form_1 ASC";

        // Получаем курсор со списком глаголов
        Cursor c = App.dbHelper.queryVerbs(App.database, where, orderBy, 0, App.showRegularVerbs());
        mVerbList = Verb.fromCursor(c);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the position is passed, so the fragment and getVerbList must index the same ordered
        // list.
        return CardFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The count is fixed when the adapter is built, because nothing here reloads mVerbList
        // afterwards.
        return mVerbList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mVerbList.get(position).getForm1();
    }

    public List<Verb> getVerbList() {
        return mVerbList;
    }

}
