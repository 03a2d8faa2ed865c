/*
 * Holds the twelve views of one device list row: dsn, type, remaining life, enabled, project,
 * placement and region text with their labels, plus a type image and ivSelected. The constructor
 * binds all of them at once through ButterKnife.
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
public class DeviceListItemViewHolder extends RecyclerView.ViewHolder{

    TextView dsn;

    TextView txtType;

    TextView remainingLife;

    TextView enabled;

    TextView projectLabel;

    TextView project;

    TextView placementLabel;

    TextView placement;

    TextView regionLabel;

    TextView txtRegion;

    ImageView type;

    ImageView ivSelected;

    public DeviceListItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
