package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.common.Const;
import com.solderex.irregularverbs.fragment.CardFragment;
import com.solderex.irregularverbs.model.Verb;

import java.util.List;

/**
 * PagerAdapter for ViewPager
 */
public class CardPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Verb> verbs;
    private int groupId;

    /**
     * Group 1 keeps only rows with color > 0. Group 0, or any other value, leaves selection null
     * and loads every verb. The query runs once, so later database changes need a new adapter.
     */
    public CardPagerAdapter(Context context, FragmentManager fm, int groupId) {
        super(fm);
        this.context = context;
        this.groupId = groupId;
        String selection = null;
        switch (this.groupId) {
            case Const.GROUP_ID_ALL_VERBS:
                break;
            case Const.GROUP_ID_FAVOURITES:
                selection = "color > 0";
                break;
        }
        this.verbs = Verb.fromCursor(App.dbHelper.queryVerbs(App.database,
                selection, "form_1 ASC", 0, App.showRegularVerbs()));
    }

    /**
     * Only the position is passed on. Changing the sort or filter above changes which verb a
     * position denotes.
     */
    @Override
    public Fragment getItem(int position) {
        // Make a new fragment for the card with the supplied index
        return CardFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return verbs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return verbs.get(position).getForm1();
    }

    /**
     * Getter
     *
     * @return The list of current verbs
     */
    public List<Verb> getVerbs() {
        return this.verbs;
    }
}
