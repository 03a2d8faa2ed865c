/*
 * Shows project summaries as rows with the project name plus created and updated dates formatted
 * by DateHelper.formatListItemStyle. Each row comes from the constructor's layout id and has the
 * adapter as its click listener. Binding stores the row position as its tag and marks the row
 * selected when it matches the base adapter's selected position.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.iotbutton.salsaService.model.project.ProjectSummary;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.viewHolder.ProjectSummaryViewHolder;

public class ProjectListAdapter extends RecyclerViewArrayAdapter<ProjectSummary, ProjectSummaryViewHolder> {

    private Context context;
    private int resourceId;

    public ProjectListAdapter(Context context, int resourceId) {
        super();
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public ProjectSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(resourceId, parent, false);
        v.setOnClickListener(this);
        return new ProjectSummaryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProjectSummaryViewHolder holder, final int position) {
        ProjectSummary item = getItem(position);
        holder.getName().setText(item.getProjectName());

        // Both dates use the list item format, so the two columns read alike.
        String updatedDate = DateHelper.formatListItemStyle(item.getUpdatedDate());
        String createdDate = DateHelper.formatListItemStyle(item.getCreatedDate());

        holder.getCreatedDate().setText(createdDate);
        holder.getUpdatedDate().setText(updatedDate);

        // Tag and selected flag are rewritten on each bind so a reused holder never keeps the
        // state of its previous position.
        holder.itemView.setTag(position);
        holder.itemView.setSelected(this.getSelectedPosition() == position);
    }
}
