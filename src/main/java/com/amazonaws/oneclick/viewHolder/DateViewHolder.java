/*
 * Holds a date row's title and date text views and its selected and calendar images; binding
 * happens in the constructor, and Lombok adds accessors plus equality that includes the superclass
 * state.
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
public class DateViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    TextView date;

    ImageView ivSelected;

    ImageView ivCalendar;

    public DateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
