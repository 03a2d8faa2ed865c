package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Representation of a project summary in RecyclerView list
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ProjectSummaryViewHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView createdDate;
    TextView updatedDate;

    public ProjectSummaryViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
