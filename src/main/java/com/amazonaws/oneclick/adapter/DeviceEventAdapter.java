/*
 * Shows device event logs, one row per DeviceEvent, using a single clickable layout.
 * onBindViewHolder shows the event's raw text with a line break after each comma, and takes the
 * row title from the event's reportedTime field, formatted by DateHelper.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.iotbutton.salsaService.model.device.DeviceEvent;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.viewHolder.DeviceEventViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to hold device event logs.
 */
public class DeviceEventAdapter extends RecyclerViewArrayAdapter<DeviceEvent, DeviceEventViewHolder> {
    private Context context;
    private int resourceId;

    public DeviceEventAdapter(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public void onBindViewHolder(DeviceEventViewHolder deviceEventViewHolder, int position) {
        DeviceEvent deviceEvent = getItem(position);
        deviceEventViewHolder.getEvent().setText(deviceEvent.getStdEvent().replace(",", ",\n"));
        try {
            // The event text is parsed as JSON only to read reportedTime. If parsing fails or the
            // field is absent, the stack trace is printed and the title keeps whatever text the
            // holder already had.
            JSONObject obj = new JSONObject(deviceEvent.getStdEvent());
            String time = obj.getString("reportedTime");
            deviceEventViewHolder.getTitle().setText(DateHelper.formatDeviceEventStyle(time));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        deviceEventViewHolder.itemView.setTag(position);
        deviceEventViewHolder.itemView.setSelected(getSelectedPosition() == position);
    }

    @Override
    public DeviceEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        view.setOnClickListener(this);
        return new DeviceEventViewHolder(view);
    }
}
