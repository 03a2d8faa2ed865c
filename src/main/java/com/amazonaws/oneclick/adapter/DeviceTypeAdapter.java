/*
 * Lists device types in a RecyclerView, mixed with header, attribute and footer rows.
 * getItemViewType maps each item's class to one of four row kinds, and onCreateViewHolder inflates
 * the layout given for that kind at construction. onBindViewHolder fills the holder according to
 * its class. Device type, attribute and footer rows get the adapter as click listener, store their
 * position as the view tag, and take their selected state from the adapter's selected position;
 * header rows get neither.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.DeviceType;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.viewHolder.AttributeViewHolder;
import com.amazonaws.oneclick.viewHolder.DeviceTypeViewHolder;
import com.amazonaws.oneclick.viewHolder.FooterViewHolder;
import com.amazonaws.oneclick.viewHolder.HeaderViewHolder;

public class DeviceTypeAdapter extends RecyclerViewArrayAdapter<ListItem, RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_DEVICETYPE = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ATTRIBUTE = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    private Context context;
    private int deviceTypeResourceId;
    private int headerResourceId;
    private int attributeResourceId;
    private int footerResourceId;

    /**
     * Parameters come in the order header, device type, attribute, footer, which differs from the
     * field order, so callers must pass the layouts in this order.
     */
    public DeviceTypeAdapter(Context context, int headerResourceId, int deviceTypeResourceId, int attributeResourceId, int footerResourceId) {
        this.context = context;
        this.headerResourceId = headerResourceId;
        this.deviceTypeResourceId = deviceTypeResourceId;
        this.attributeResourceId = attributeResourceId;
        this.footerResourceId = footerResourceId;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order Footer, Attribute, DeviceType, and any other item becomes a
        // header, so such items must be Header instances for the cast in onBindViewHolder.
        return getItem(position) instanceof Footer ? VIEW_TYPE_FOOTER
                : getItem(position) instanceof Attribute ? VIEW_TYPE_ATTRIBUTE
                : getItem(position) instanceof DeviceType ? VIEW_TYPE_DEVICETYPE
                : VIEW_TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, which matches the item class because
        // onCreateViewHolder built the holder from getItemViewType for this position.
        if (holder instanceof DeviceTypeViewHolder) {
            DeviceType item = (DeviceType) getItem(position);
            DeviceTypeViewHolder deviceTypeViewHolder = (DeviceTypeViewHolder) holder;
            deviceTypeViewHolder.getTxtType().setText(item.getType());
            deviceTypeViewHolder.getTxtAlias().setText(item.getAlias());
            deviceTypeViewHolder.getTxtlambda().setText(item.getLambda());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(getSelectedPosition() == position);
        } else if (holder instanceof FooterViewHolder) {
            Footer item = (Footer) getItem(position);
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.getTxtFooter().setVisibility(View.VISIBLE);
            footerViewHolder.getTxtFooter().setText(item.getText());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(getSelectedPosition() == position);
        } else if (holder instanceof AttributeViewHolder) {
            AttributeViewHolder attributeViewHolder = (AttributeViewHolder) holder;
            Attribute item = (Attribute) getItem(position);
            attributeViewHolder.getTxtKey().setText(item.getKey());
            attributeViewHolder.getTxtValue().setText(item.getValue());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(getSelectedPosition() == position);
        } else {
            Header item = (Header) getItem(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.getTxtTitle().setText(item.getText());
            // Visibility is set explicitly so the title and description always show, whatever
            // state the layout starts in.
            headerViewHolder.getTxtTitle().setVisibility(View.VISIBLE);
            headerViewHolder.getTxtDescription().setText(item.getDescription());
            headerViewHolder.getTxtDescription().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewHolder stays null only for a view type outside the four constants, which
        // getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            // Header rows are the only kind without the adapter as click listener.
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(context).inflate(headerResourceId, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case VIEW_TYPE_DEVICETYPE:
                view = LayoutInflater.from(context).inflate(deviceTypeResourceId, parent, false);
                view.setOnClickListener(this);
                viewHolder = new DeviceTypeViewHolder(view);
                break;
            case VIEW_TYPE_ATTRIBUTE:
                view = LayoutInflater.from(context).inflate(attributeResourceId, parent, false);
                view.setOnClickListener(this);
                viewHolder = new AttributeViewHolder(view);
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
