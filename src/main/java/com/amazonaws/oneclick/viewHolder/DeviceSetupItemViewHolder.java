/*
 * Row holder for device setup, with dsn, type and status text and an indicator image; the
 * constructor hands itemView to ButterKnife, which fills these four fields before the holder is
 * used.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class DeviceSetupItemViewHolder extends RecyclerView.ViewHolder {

    TextView txtDsn;

    TextView txtType;

    TextView txtStatus;

    ImageView ivIndicator;

    public DeviceSetupItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
