/*
 * Renders a project's detail screen as a mixed list of headers, key/value details, device types,
 * attributes and footers. getItemViewType maps each item class to a view type, onCreateViewHolder
 * inflates the layout id given to the constructor for that type, and onBindViewHolder picks a
 * branch by holder class and casts the item at that position. Every row kind but the header is
 * clickable through the adapter. Of the detail rows, only the one whose key equals the localized
 * description label shows an arrow and gets a tag and selected state.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.Detail;
import com.amazonaws.oneclick.model.DeviceType;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.utils.Utils;
import com.amazonaws.oneclick.viewHolder.AttributeViewHolder;
import com.amazonaws.oneclick.viewHolder.DetailViewHolder;
import com.amazonaws.oneclick.viewHolder.DeviceTypeViewHolder;
import com.amazonaws.oneclick.viewHolder.FooterViewHolder;
import com.amazonaws.oneclick.viewHolder.HeaderViewHolder;

public class ProjectDetailAdapter extends RecyclerViewArrayAdapter<ListItem, RecyclerView.ViewHolder> {
    private Context context;
    private int headerResourceId;
    private int detailResourceId;
    private int deviceTypeResourceId;
    private int attributeResourceId;
    private int footerResourceId;

    /**
     * View type ids; they only need to be distinct and to match between getItemViewType and the
     * switch below.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DETAIL = 1;
    private static final int VIEW_TYPE_DEVICETYPE = 2;
    private static final int VIEW_TYPE_ATTRIBUTE = 3;
    private static final int VIEW_TYPE_FOOTER = 4;

    public ProjectDetailAdapter(Context context, int headerResourceId, int detailResourceId, int deviceTypeResourceId, int attributeResourceId, int footerResourceId) {
        super();
        this.context = context;
        this.headerResourceId = headerResourceId;
        this.detailResourceId = detailResourceId;
        this.deviceTypeResourceId = deviceTypeResourceId;
        this.attributeResourceId = attributeResourceId;
        this.footerResourceId = footerResourceId;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;

        // Anything that is not a Detail, DeviceType, Attribute or Footer becomes a header row, and
        // the final else in onBindViewHolder casts it to Header.
        if (getItem(position) instanceof Detail){
            itemViewType = VIEW_TYPE_DETAIL;
        } else if (getItem(position) instanceof DeviceType){
            itemViewType = VIEW_TYPE_DEVICETYPE;
        } else if (getItem(position) instanceof Attribute){
            itemViewType = VIEW_TYPE_ATTRIBUTE;
        } else if (getItem(position) instanceof Footer){
            itemViewType = VIEW_TYPE_FOOTER;
        } else {
            itemViewType = VIEW_TYPE_HEADER;
        }

        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Null only if viewType is none of the five ids, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(context).inflate(headerResourceId, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;
            case VIEW_TYPE_DETAIL:
                v = LayoutInflater.from(context).inflate(detailResourceId, parent, false);
                // Unlike the header, detail, device type, attribute and footer rows all get the
                // adapter as their click listener.
                v.setOnClickListener(this);
                viewHolder = new DetailViewHolder(v);
                break;
            case VIEW_TYPE_DEVICETYPE:
                v = LayoutInflater.from(context).inflate(deviceTypeResourceId, parent, false);
                v.setOnClickListener(this);
                viewHolder = new DeviceTypeViewHolder(v);
                break;
            case VIEW_TYPE_ATTRIBUTE:
                v = LayoutInflater.from(context).inflate(attributeResourceId, parent, false);
                v.setOnClickListener(this);
                viewHolder = new AttributeViewHolder(v);
                break;
            case VIEW_TYPE_FOOTER:
                v = LayoutInflater.from(context).inflate(footerResourceId, parent, false);
                v.setOnClickListener(this);
                viewHolder = new FooterViewHolder(v);
                break;
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DetailViewHolder){
            Detail detail = (Detail) getItem(position);
            DetailViewHolder d_holder = (DetailViewHolder) holder;

            d_holder.getKey().setText(detail.getKey());
            // A null detail value shows the no_value string.
            if (detail.getValue() == null) {
                d_holder.getValue().setText(R.string.no_value);
            } else {
                d_holder.getValue().setText(detail.getValue());
            }
            // The key is compared with the localized description label string. Example: a Detail
            // keyed with that label gets a visible arrow, its position as tag and a selected flag;
            // any other key only hides the arrow.
            if(detail.getKey().equals(context.getString(R.string.activity_project_detail_item_description))){
                d_holder.getArrow().setVisibility(View.VISIBLE);
                holder.itemView.setTag(position);
                holder.itemView.setSelected(this.getSelectedPosition() == position);
            }else{
                // The arrow is hidden explicitly because a recycled holder may still show it from
                // the description row.
                d_holder.getArrow().setVisibility(View.GONE);
            }

        } else if (holder instanceof DeviceTypeViewHolder){
            DeviceType deviceType = (DeviceType) getItem(position);
            DeviceTypeViewHolder d_holder = (DeviceTypeViewHolder) holder;
            // The device type is shown through Utils.localizeDeviceType rather than as its raw
            // value, while alias and lambda are shown as stored.
            d_holder.getTxtType().setText(Utils.localizeDeviceType(context,deviceType.getType()));
            d_holder.getTxtAlias().setText(deviceType.getAlias());
            d_holder.getTxtlambda().setText(deviceType.getLambda());

            holder.itemView.setTag(position);
            holder.itemView.setSelected(this.getSelectedPosition() == position);
        } else if (holder instanceof AttributeViewHolder){
            AttributeViewHolder  a_holder = (AttributeViewHolder) holder;
            Attribute attribute = (Attribute) getItem(position);

            a_holder.getTxtKey().setText(attribute.getKey());
            // Attributes here show a single value, with no default and override distinction as in
            // the placement list.
            a_holder.getTxtValue().setText(attribute.getValue());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(this.getSelectedPosition() == position);
        } else if (holder instanceof FooterViewHolder){
            Footer footer = (Footer) getItem(position);
            FooterViewHolder f_holder = (FooterViewHolder) holder;

            // The footer text is set visible on every bind.
            f_holder.getTxtFooter().setVisibility(View.VISIBLE);
            f_holder.getTxtFooter().setText(footer.getText());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(this.getSelectedPosition() == position);
        } else {
            // Final fallback: any holder not matched above is cast to HeaderViewHolder and its
            // item to Header, and only the title is filled.
            Header header = (Header) getItem(position);
            HeaderViewHolder h_holder = (HeaderViewHolder) holder;

            h_holder.getTxtTitle().setText(header.getText());
            h_holder.getTxtTitle().setVisibility(View.VISIBLE);
        }
    }
}
