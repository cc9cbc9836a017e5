/*
 * Turns a list of drawer items into recycler rows, each with a title in a bold typeface and an
 * icon. Each row's clickable container is tagged with its bound position, so code that holds that
 * view can tell which entry it belongs to. A null list is accepted and shows as an empty drawer.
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

public class DrawerRecyclerAdapter extends RecyclerView.Adapter<DrawerRecyclerAdapter.DrawerItemViewHolder> {

    // Таг адаптера
    public static final String TAG = DrawerRecyclerAdapter.class.getSimpleName();

    private List<DrawerItem> mDrawerItemsList;
    private Context mContext;

    public DrawerRecyclerAdapter(Context context, List<DrawerItem> DrawerItemList) {
        this.mDrawerItemsList = DrawerItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list: it yields zero rows, so onBindViewHolder is never reached
        // with a null list.
        return (mDrawerItemsList == null) ? 0 : mDrawerItemsList.size();
    }

    @Override
    public DrawerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the layout params from the XML apply, and attachToRoot is false
        // because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_entry, viewGroup, false);
        return new DrawerItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DrawerItemViewHolder viewHolder, int position) {
        DrawerItem item = mDrawerItemsList.get(position);

        viewHolder.titleTextView.setText(item.getTitle());
        viewHolder.imageView.setImageResource(item.getImageSrcId());
        // The position is boxed as an Integer tag and reflects the position at the moment of
        // binding.
        viewHolder.view.setTag(position);

        viewHolder.titleTextView.setTypeface(App.typefaces.getBalsamBold());
    }

    /**
     * Looks up the three child views once per inflated row, so later binds reuse them instead of
     * searching the view tree again.
     */
    public static class DrawerItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView imageView;
        TextView titleTextView;

        public DrawerItemViewHolder(View itemView) {
            super(itemView);

            view = itemView.findViewById(R.id.drawerEntryLinearLayout);
            titleTextView = (TextView) itemView.findViewById(R.id.drawerEntryTextView);
            imageView = (ImageView) itemView.findViewById(R.id.drawerEntryImageView);
        }
    }
}
