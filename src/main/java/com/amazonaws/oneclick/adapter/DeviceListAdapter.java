/*
 * Shows devices with their detail information, one clickable row per Device in a single layout.
 * onBindViewHolder fills in the device id in a readable form, type, remaining life, enabled state,
 * project, placement, region and a logo, and colours the id and remaining life by state. Project,
 * placement and region come from the device's attribute map and fall back to a not-assigned string
 * when missing. A row counts as selected when isSelected(position) is true or it is the selected
 * position; a selection mark then replaces the logo.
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
 * Adapter of devices with detail information.
 */
public class DeviceListAdapter extends RecyclerViewArrayAdapter<Device, DeviceListItemViewHolder> {
    private Context context;
    private int resourceId;

    public DeviceListAdapter(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public void onBindViewHolder(DeviceListItemViewHolder deviceListItemViewHolder, int position) {
        final Device item = getItem(position);
        deviceListItemViewHolder.getDsn().setText(Utils.toPrettyDsn(item.getDeviceId()));
        deviceListItemViewHolder.getTxtType().setText(item.getType());

        // remaining life
        String percent = Utils.toPercent(item.getRemainingLife());
        deviceListItemViewHolder.getRemainingLife().setText(percent);
        // Remaining life below 15.0 turns red, so 14.9 is red and 15.0 is gray. The else branch
        // resets the colour because holders are reused.
        if (item.getRemainingLife() < 15.0) {
            deviceListItemViewHolder.getRemainingLife().setTextColor(context.getResources().getColor(R.color.colorRed));
        } else {
            deviceListItemViewHolder.getRemainingLife().setTextColor(context.getResources().getColor(R.color.textGray));
        }

        // enable & disable
        if (item.isEnabled()) {
            deviceListItemViewHolder.getEnabled().setText(R.string.device_item_status_enabled);
        } else {
            deviceListItemViewHolder.getEnabled().setText(R.string.device_item_status_disabled);
        }

        // DSN
        if (Utils.isDeployed(item)) {
            // The device id is shown in the primary colour when Utils.isDeployed reports the
            // device as deployed, and in gray otherwise.
            deviceListItemViewHolder.getDsn().setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            deviceListItemViewHolder.getDsn().setTextColor(context.getResources().getColor(R.color.textGray));
        }

        // A null lookup covers both an absent key and a key mapped to null.
        if (item.getAttributes().get("projectName") == null) {
            deviceListItemViewHolder.getProject().setText(R.string.device_not_assigned);
        } else {
            deviceListItemViewHolder.getProject().setText(item.getAttributes().get("projectName"));
        }

        // placement
        if (item.getAttributes().get("placementName") == null) {
            deviceListItemViewHolder.getPlacement().setText(R.string.device_not_assigned);
        } else {
            deviceListItemViewHolder.getPlacement().setText(item.getAttributes().get("placementName"));
        }

        // region
        if (item.getAttributes().get("projectRegion") == null) {
            deviceListItemViewHolder.getTxtRegion().setText(R.string.device_not_assigned);
        } else {
            String region = item.getAttributes().get("projectRegion");
            // The stored region value is converted with Utils.convertToOfficialRegion before
            // display.
            deviceListItemViewHolder.getTxtRegion().setText(Utils.convertToOfficialRegion(context,region));
        }

        // logo
        deviceListItemViewHolder.getType().setImageResource(Utils.getLogo(item.getDeviceId()));

        // Either test marks the row, but the view's selected state below uses only the selected
        // position.
        if (isSelected(position) || position == getSelectedPosition()) {
            deviceListItemViewHolder.getIvSelected().setVisibility(View.VISIBLE);
            deviceListItemViewHolder.getType().setVisibility(View.GONE);
        } else {
            deviceListItemViewHolder.getIvSelected().setVisibility(View.GONE);
            deviceListItemViewHolder.getType().setVisibility(View.VISIBLE);
        }
        deviceListItemViewHolder.itemView.setTag(position);
        deviceListItemViewHolder.itemView.setSelected(getSelectedPosition() == position);
    }

    @Override
    public DeviceListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        view.setOnClickListener(this);
        return new DeviceListItemViewHolder(view);
    }
}
