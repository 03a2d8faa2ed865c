/*
 * Shows a list of DateRange entries in rows that all use one layout and the adapter as click
 * listener. Each row has a title and a date text formatted by DateHelper. onBindViewHolder also
 * shows a calendar icon for the from-date and to-date entries, and a selection mark on the
 * selected position.
 */
package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.model.DateRange;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.viewHolder.DateViewHolder;

/**
 * Adapter of given list of dates.
 */
public class DateAdapter extends RecyclerViewArrayAdapter<DateRange, DateViewHolder> {
    private Context context;
    private int resourceId;

    public DateAdapter(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        DateRange item = getItem(position);
        holder.getTitle().setText(item.getTitle());
        if (position != 6) { // the item at position 6 shows no date text
            holder.getDate().setVisibility(View.VISIBLE);
        } else {
            holder.getDate().setVisibility(View.GONE);
        }
        // A range without an end date shows only its start; otherwise both dates are joined with "
        // - ".
        if (item.getToDate() == null) {
            holder.getDate().setText(DateHelper.showInDatePicker(item.getFromDate()));
        } else {
            holder.getDate().setText(DateHelper.showInDatePicker(item.getFromDate()) + " - " + DateHelper.showInDatePicker(item.getToDate()));
        }
        // The calendar icon is chosen by comparing the title with the two localized string
        // resources, so it depends on titles matching those strings exactly.
        if (item.getTitle().equals(context.getResources().getString(R.string.activity_report_from_date))
                || item.getTitle().equals(context.getResources().getString(R.string.activity_report_to_date))) {
            holder.getIvCalendar().setVisibility(View.VISIBLE);
        } else {
            holder.getIvCalendar().setVisibility(View.GONE);
        }
        // The selection mark and the row's selected state both follow the adapter's selected
        // position, and both are reset for unselected rows because holders are reused.
        if (getSelectedPosition() == position) {
            holder.getIvSelected().setVisibility(View.VISIBLE);
        } else {
            holder.getIvSelected().setVisibility(View.GONE);
        }
        holder.itemView.setTag(position);
        holder.itemView.setSelected(getSelectedPosition() == position);
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(resourceId, parent, false);
        view.setOnClickListener(this);
        return new DateViewHolder(view);
    }
}
