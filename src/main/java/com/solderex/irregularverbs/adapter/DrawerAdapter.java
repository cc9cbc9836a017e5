/*
 * RecyclerView adapter that renders navigation drawer entries, each a title and an icon taken from
 * a DrawerItem list held by reference. A null list shows as empty. Each bound row stores its
 * position as the layout's tag, so code holding the view can read back which entry it is.
 */
package com.solderex.irregularverbs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.irregularverbs.App;
import com.solderex.irregularverbs.R;
import com.solderex.irregularverbs.model.DrawerItem;

import java.util.List;

/**
 * Adapter for NavigationDrawer
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    public static final String TAG = DrawerAdapter.class.getSimpleName();

    private Context context;
    private List<DrawerItem> items;

    public DrawerAdapter(Context context, List<DrawerItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.drawer_entry, viewGroup, false);
        return new DrawerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.iconView.setImageResource(item.getImageSrcId());
        holder.layout.setTag(position);
        // The typeface is applied on every bind because rows are recycled and App.typefaces is
        // shared.
        holder.titleView.setTypeface(App.typefaces.getBalsamBold());
    }

    /**
     * Class representing ViewHolder
     */
    public static class DrawerViewHolder extends RecyclerView.ViewHolder {

        View layout;
        TextView titleView;
        ImageView iconView;

        /**
         * Looks up the three child views once per holder, so binds avoid repeated searches.
         */
        public DrawerViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.drawerEntryLinearLayout);
            titleView = (TextView) v.findViewById(R.id.drawerEntryTextView);
            iconView = (ImageView) v.findViewById(R.id.drawerEntryImageView);
        }

    }

}
