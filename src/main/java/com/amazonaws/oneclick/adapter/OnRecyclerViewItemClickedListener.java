/*
 * Callback for a RecyclerView row click, giving the clicked view, its adapter and the row
 * position.
 */
package com.amazonaws.oneclick.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRecyclerViewItemClickedListener {
    void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position);
}
