package com.solderex.irregularverbs.model;

import android.content.Context;

import com.solderex.irregularverbs.EditionFlags;
import com.solderex.irregularverbs.R;

import java.util.ArrayList;

public class DrawerItem {

    private String title;
    private int imageSrcId;

    /**
     * Instantiates a new Drawer item.
     *
     * @param title      the title
     * @param imageSrcId the image src id
     */
    public DrawerItem(String title, int imageSrcId) {
        this.title = title;
        this.imageSrcId = imageSrcId;
    }

    /**
     * Create items array list.
     *
     * @param context the context
     * @return the array list
     */
    public static ArrayList<DrawerItem> createItems(Context context) {
        ArrayList<DrawerItem> list = new ArrayList<>();
        list.add(new DrawerItem(context.getString(R.string.title_activity_cards), R.drawable.ic_cards_white));
        list.add(new DrawerItem(context.getString(R.string.hide_columns), R.drawable.ic_hide));
        list.add(new DrawerItem(context.getString(R.string.sort), R.drawable.ic_sort));
        list.add(new DrawerItem(context.getString(R.string.font_size), R.drawable.ic_font));
        list.add(new DrawerItem(context.getString(R.string.settings), R.drawable.ic_settings));
        list.add(new DrawerItem(context.getString(R.string.rate_us), R.drawable.ic_like));
        // Entries are appended in a fixed order, so each item's index depends on the entries
        // before it. The last entry is added only when EditionFlags.isFreeEdition is false, so the
        // list holds six or seven items. Titles are resolved from the context once, so a later
        // locale change needs a fresh list.
        if (!EditionFlags.isFreeEdition) {
            list.add(new DrawerItem(context.getString(R.string.remove_ads), R.drawable.ic_buy_pro));
        }
        return list;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets image src id.
     *
     * @return the image src id
     */
    public int getImageSrcId() {
        return imageSrcId;
    }
}
