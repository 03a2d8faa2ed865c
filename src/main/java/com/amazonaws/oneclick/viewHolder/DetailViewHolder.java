/*
 * Row holder for one key/value detail line with an arrow image; the constructor binds its three
 * view fields through ButterKnife.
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
public class DetailViewHolder extends RecyclerView.ViewHolder{

    TextView key;

    TextView value;

    ImageView arrow;

    public DetailViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
