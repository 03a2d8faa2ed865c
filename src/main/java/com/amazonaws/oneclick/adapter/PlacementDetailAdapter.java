/*
 * Renders a placement's detail screen as one mixed list of ListItem objects: headers, key/value
 * details, placement devices, placement attributes and footers. getItemViewType maps each item's
 * class to a view type. onCreateViewHolder inflates the layout id passed to the constructor for
 * that type and wraps it in the matching holder. onBindViewHolder picks its branch by holder class
 * and casts the item at that position to the expected model. Device, attribute and footer rows
 * register the adapter as their click listener and record their position as a tag and a selected
 * flag; header and detail rows do neither.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.model.Detail;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.model.PlacementAttributeItem;
import com.amazonaws.oneclick.model.PlacementDevice;
import com.amazonaws.oneclick.viewHolder.AttributeViewHolder;
import com.amazonaws.oneclick.viewHolder.DetailViewHolder;
import com.amazonaws.oneclick.viewHolder.FooterViewHolder;
import com.amazonaws.oneclick.viewHolder.HeaderViewHolder;
import com.amazonaws.oneclick.viewHolder.PlacementDeviceViewHolder;

public class PlacementDetailAdapter extends RecyclerViewArrayAdapter<ListItem, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Layout resource ids, one for each row kind; each is inflated only by its own case in
     * onCreateViewHolder.
     */
    private int headerResourceId;
    private int detailResourceId;
    private int placementDeviceResourceId;
    private int attributeResourceId;
    private int footerResourceId;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_PLACEMENT_DEVICE = 1;
    private static final int VIEW_TYPE_DETAIL = 2;
    private static final int VIEW_TYPE_ATTRIBUTE = 3;
    private static final int VIEW_TYPE_FOOTER = 4;

    public PlacementDetailAdapter(Context context, int headerResourceId, int detailResourceId, int placementDeviceResourceId, int attributeResourceId, int footerResourceId) {
        super();
        this.context = context;
        this.headerResourceId = headerResourceId;
        this.detailResourceId = detailResourceId;
        this.placementDeviceResourceId = placementDeviceResourceId;
        this.attributeResourceId = attributeResourceId;
        this.footerResourceId = footerResourceId;
    }

    @Override
    public int getItemViewType(int position) {
        // The type tests run in this order. Any item that is none of Detail, PlacementDevice,
        // PlacementAttributeItem or Footer becomes a header row, and onBindViewHolder then casts
        // it to Header.
        int itemViewType;

        if (getItem(position) instanceof Detail){
            itemViewType = VIEW_TYPE_DETAIL;
        } else if (getItem(position) instanceof PlacementDevice){
            itemViewType = VIEW_TYPE_PLACEMENT_DEVICE;
        } else if (getItem(position) instanceof PlacementAttributeItem){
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
        // Stays null only for a view type outside the five cases, and getItemViewType returns none
        // outside them.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = LayoutInflater.from(context).inflate(headerResourceId, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;
            case VIEW_TYPE_PLACEMENT_DEVICE:
                v = LayoutInflater.from(context).inflate(placementDeviceResourceId, parent, false);
                // Only device, attribute and footer rows get the adapter as their click listener;
                // header and detail rows are not clickable through it.
                v.setOnClickListener(this);
                viewHolder = new PlacementDeviceViewHolder(v);
                break;
            case VIEW_TYPE_DETAIL:
                v = LayoutInflater.from(context).inflate(detailResourceId, parent, false);
                viewHolder = new DetailViewHolder(v);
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

        // The holder class matches the item class because each holder was created for that item's
        // view type, so casting getItem(position) holds in every branch.
        if (holder instanceof PlacementDeviceViewHolder){
            PlacementDevice placementDevice = (PlacementDevice) getItem(position);
            PlacementDeviceViewHolder d_holder = (PlacementDeviceViewHolder) holder;
            d_holder.getTxtAlias().setText(placementDevice.getAlias());
            // A missing device id shows the no_value string instead of empty text.
            if (placementDevice.getDeviceId() == null) {
                d_holder.getTxtDevice().setText(context.getString(R.string.no_value));
            } else {
                d_holder.getTxtDevice().setText(placementDevice.getDeviceId());
            }

            holder.itemView.setTag(position);
            holder.itemView.setSelected(this.getSelectedPosition() == position);

        } else if (holder instanceof DetailViewHolder){
            Detail detail = (Detail) getItem(position);
            DetailViewHolder d_holder = (DetailViewHolder) holder;

            d_holder.getKey().setText(detail.getKey());
            if (detail.getValue() == null) {
                d_holder.getValue().setText(R.string.no_value);
            } else {
                d_holder.getValue().setText(detail.getValue());
            }
            // The arrow is hidden on every detail row here, and detail rows get no tag or selected
            // state.
            d_holder.getArrow().setVisibility(View.GONE);
        } else if (holder instanceof AttributeViewHolder){
            AttributeViewHolder  a_holder = (AttributeViewHolder) holder;
            PlacementAttributeItem attribute = (PlacementAttributeItem) getItem(position);

            a_holder.getTxtKey().setText(attribute.getKey());
            // The default value is shown, grayed, only when one exists and the override is empty;
            // otherwise the override is shown in black. Example: default "10" with override ""
            // shows "10" in gray; default "10" with override "20" shows "20" in black; a null
            // default always takes the override branch. The override is checked for emptiness only
            // when the default is non-null.
            if(attribute.getDefaultValue()!= null && attribute.getOverrideValue().isEmpty()){
                a_holder.getTxtLabel().setText(R.string.default_value);
                a_holder.getTxtValue().setText(attribute.getDefaultValue());
                // Label and value colors are set in both branches because a recycled holder keeps
                // the colors of the row it last showed.
                a_holder.getTxtLabel().setTextColor(context.getResources().getColor(R.color.textGray));
                a_holder.getTxtValue().setTextColor(context.getResources().getColor(R.color.textGray));
            }else{
                a_holder.getTxtLabel().setText(R.string.override_value);
                a_holder.getTxtValue().setText(attribute.getOverrideValue());
                a_holder.getTxtLabel().setTextColor(context.getResources().getColor(R.color.colorBlack));
                a_holder.getTxtValue().setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

            // As for device and footer rows, the tag holds the position and the selected flag
            // mirrors the adapter's selected position.
            holder.itemView.setTag(position);
            holder.itemView.setSelected(this.getSelectedPosition() == position);
        } else if (holder instanceof FooterViewHolder){
            Footer footer = (Footer) getItem(position);
            FooterViewHolder f_holder = (FooterViewHolder) holder;

            // The footer text is set visible on every bind, so a reused footer holder always shows
            // its text.
            f_holder.getTxtFooter().setVisibility(View.VISIBLE);
            f_holder.getTxtFooter().setText(footer.getText());
            holder.itemView.setTag(position);
            holder.itemView.setSelected(this.getSelectedPosition() == position);
        } else if (holder instanceof HeaderViewHolder){
            Header header = (Header) getItem(position);
            HeaderViewHolder h_holder = (HeaderViewHolder) holder;

            h_holder.getTxtTitle().setText(header.getText());
            h_holder.getTxtTitle().setVisibility(View.VISIBLE);

            // The description is only filled and shown when the header has one; otherwise it is
            // hidden, since a recycled header may have shown one.
            if (header.getDescription() != null) {
                h_holder.getTxtDescription().setText(header.getDescription());
                h_holder.getTxtDescription().setVisibility(View.VISIBLE);
            } else {
                h_holder.getTxtDescription().setVisibility(View.GONE);
            }
        }
    }
}
