/*
 * Holds a placement row's key and device text views plus an arrow image; the constructor binds
 * them at once, so they are set before any adapter uses the holder.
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
public class CreatePlacementViewHolder extends RecyclerView.ViewHolder {

    TextView txtKey;

    TextView txtDevice;

    ImageView ivArrow;

    public CreatePlacementViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
