/*
 * Callback for a row tap, given the tapped view and the row's position.
 */
package com.solderex.irregularverbs.adapter;

import android.view.View;

/**
 * Interface for OnItemClickListener
 */
public interface OnItemClickListener {

    boolean onItemClick(View v, int position);

}
