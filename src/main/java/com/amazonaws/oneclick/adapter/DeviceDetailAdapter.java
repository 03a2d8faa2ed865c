/*
 * Shows a device's details as key/value rows followed by footer rows. getItemViewType treats only
 * Attribute items as key/value rows and every other item as a footer. onCreateViewHolder inflates
 * the matching layout and makes both kinds clickable through the adapter. onBindViewHolder fills
 * the row, stores its position as the view tag, and marks it selected when it is the adapter's
 * selected position.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.viewHolder.FooterViewHolder;
import com.amazonaws.oneclick.viewHolder.GenericDetailViewHolder;

public class DeviceDetailAdapter extends RecyclerViewArrayAdapter<ListItem, RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ATTRIBUTE = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    private Context context;
    private int attributeResourceId;
    private int footerResourceId;

    public DeviceDetailAdapter(Context context, int attributeResourceId, int footerResourceId) {
        this.context = context;
        this.attributeResourceId = attributeResourceId;
        this.footerResourceId = footerResourceId;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an Attribute is treated as a footer, so such items must be Footer
        // instances for the cast in onBindViewHolder.
        return getItem(position) instanceof Attribute ? VIEW_TYPE_ATTRIBUTE : VIEW_TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, which matches the item class because
        // onCreateViewHolder built the holder from getItemViewType for this position.
        if (holder instanceof GenericDetailViewHolder) {
            Attribute item = (Attribute)getItem(position);
            GenericDetailViewHolder attributeViewHolder = (GenericDetailViewHolder)holder;
            attributeViewHolder.getKey().setText(item.getKey());
            attributeViewHolder.getValue().setText(item.getValue());
            // The arrow shows only for the placement and project keys, found by comparing the key
            // with the localized strings. All other keys hide it, which matters because holders
            // are reused.
            if (item.getKey().equals(context.getString(R.string.activity_device_detail_item_placement)) || item.getKey().equals(context.getString(R.string.activity_device_detail_item_project))) {
                attributeViewHolder.getIvArrow().setVisibility(View.VISIBLE);
            } else {
                attributeViewHolder.getIvArrow().setVisibility(View.GONE);
            }
            holder.itemView.setTag(position);
            holder.itemView.setSelected(getSelectedPosition() == position);
        } else if (holder instanceof FooterViewHolder) {
            Footer item = (Footer)getItem(position);
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            footerViewHolder.getTxtFooter().setVisibility(View.VISIBLE);
            footerViewHolder.getTxtFooter().setText(item.getText());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(getSelectedPosition() == position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ATTRIBUTE:
                view = LayoutInflater.from(context).inflate(attributeResourceId, parent, false);
                // Both row kinds are wired to the adapter as click listener.
                view.setOnClickListener(this);
                viewHolder = new GenericDetailViewHolder(view);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(footerResourceId, parent, false);
                view.setOnClickListener(this);
                viewHolder = new FooterViewHolder(view);
                break;
        }
        return viewHolder;
    }
}
