/*
 * Shows a mixed list in a RecyclerView: Footer objects become clickable footer rows, and every
 * other item is treated as a String and shown in a device row. getItemViewType picks the row kind
 * from the item's class. onCreateViewHolder inflates the matching layout from the resource ids
 * given at construction, and onBindViewHolder fills it. Items, selection and click handling come
 * from RecyclerViewArrayAdapter, which is passed to footer views as their listener.
 */
package com.amazonaws.oneclick.adapter;

import butterknife.ButterKnife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.viewHolder.FooterViewHolder;

public class ButtonListAdapter extends RecyclerViewArrayAdapter<Object, RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_DEVICE = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private Context context;
    private int deviceResourceId;
    private int footerResourceId;

    public ButtonListAdapter(Context context, int deviceResourceId, int footerResourceId) {
        this.context = context;
        this.deviceResourceId = deviceResourceId;
        this.footerResourceId = footerResourceId;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a Footer maps to the device type, so such items must be Strings for
        // the cast in onBindViewHolder.
        return getItem(position) instanceof Footer ? VIEW_TYPE_FOOTER : VIEW_TYPE_DEVICE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            Footer item = (Footer)getItem(position);
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            footerViewHolder.getTxtFooter().setVisibility(View.VISIBLE);
            footerViewHolder.getTxtFooter().setText(item.getText());
            // Stores the position on the row view as its tag and marks the row selected when it
            // matches the adapter's selected position; device rows get neither.
            footerViewHolder.itemView.setTag(position);
            footerViewHolder.itemView.setSelected(getSelectedPosition() == position);
        } else {
            String dsn = (String)getItem(position);
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder)holder;
            deviceViewHolder.dsn.setText(dsn);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_DEVICE:
                view = LayoutInflater.from(context).inflate(deviceResourceId, parent, false);
                viewHolder = new DeviceViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(footerResourceId, parent, false);
                // Only footer rows get the adapter as click listener; device rows are not wired to
                // it.
                view.setOnClickListener(this);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView dsn;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
