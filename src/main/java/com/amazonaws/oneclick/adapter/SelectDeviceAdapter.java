/*
 * Binds Device items into RecyclerView rows for picking a device. onCreateViewHolder inflates the
 * row layout given to the constructor and makes the adapter each row's click listener.
 * onBindViewHolder fills in the id, type, remaining life and enabled state, and marks the row
 * selected when its position equals the base class's selected position.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.utils.Utils;
import com.amazonaws.oneclick.viewHolder.DeviceListItemViewHolder;

/**
 * This controls the adapter for displaying the list of devices to select from.
 */
public class SelectDeviceAdapter extends RecyclerViewArrayAdapter<Device, DeviceListItemViewHolder> {

    private int resourceId;
    private Context context;

    public SelectDeviceAdapter(final Context context, final int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public void onBindViewHolder(final DeviceListItemViewHolder holder, final int position) {
        final Device item = getItem(position);

        holder.getDsn().setText(Utils.toPrettyDsn(item.getDeviceId()));

        holder.getTxtType().setText(item.getType());
        final String remainingLifeText = Utils.toPercent(item.getRemainingLife());
        holder.getRemainingLife().setText(remainingLifeText);
        // Both branches set a colour because holders are recycled, and a reused row would
        // otherwise stay red. For example, 14.9 shows red and 15.0 shows gray.
        if (item.getRemainingLife() < 15.0) {
            holder.getRemainingLife().setTextColor(context.getResources().getColor(R.color.colorRed));
        } else {
            holder.getRemainingLife().setTextColor(context.getResources().getColor(R.color.textGray));
        }

        if (item.isEnabled()) {
            holder.getEnabled().setText(R.string.device_item_status_enabled);
        } else {
            holder.getEnabled().setText(R.string.device_item_status_disabled);
        }

        // All six views are hidden on every bind, so rows in this list never show placement,
        // project or region.
        holder.getPlacementLabel().setVisibility(View.GONE);
        holder.getProjectLabel().setVisibility(View.GONE);
        holder.getRegionLabel().setVisibility(View.GONE);
        holder.getTxtRegion().setVisibility(View.GONE);
        holder.getPlacement().setVisibility(View.GONE);
        holder.getProject().setVisibility(View.GONE);

        holder.getType().setImageResource(Utils.getLogo(item.getDeviceId()));

        // The tag puts the row's position on the view that the click listener receives. Selection
        // is set on every bind so a recycled view does not keep another row's highlight.
        holder.itemView.setTag(position);
        holder.itemView.setSelected(getSelectedPosition() == position);
    }

    @Override
    public DeviceListItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to the RecyclerView.
        final View view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        view.setOnClickListener(this);

        return new DeviceListItemViewHolder(view);
    }
}
