/*
 * Holds one list row's key, label and value text views, filled by ButterKnife from the row view
 * when the holder is constructed.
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
public class AttributeViewHolder extends RecyclerView.ViewHolder {

    TextView txtKey;

    TextView txtLabel;

    TextView txtValue;

    public AttributeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
