/*
 * Row holder for a device event with title and event text; the constructor hands itemView to
 * ButterKnife, which fills both fields.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceEventViewHolder  extends RecyclerView.ViewHolder {

    TextView title;

    TextView event;

    public DeviceEventViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
