/*
 * Callback an adapter calls with the clicked view and that row's position.
 */
package com.solderex.irregularverbs.adapter;

import android.view.View;

public interface RecyclerAdapterListener {
    boolean onItemClick(View view, int position);
}
