/*
 * Shows a list of Function entries, one row each, filling the name, description and ARN text views
 * and revealing a selection image only on the row whose position matches the base adapter's
 * selected position. Rows are inflated from the layout id given to the constructor, and the
 * adapter itself is set as each row's click listener.
 */
package com.amazonaws.oneclick.adapter;

import butterknife.ButterKnife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.iotbutton.salsaService.model.lambda.Function;

public class LambdaAdapter extends RecyclerViewArrayAdapter<Function, LambdaAdapter.LambdaViewHolder> {

    private Context context;
    private int resourceId;

    public LambdaAdapter(Context context, int resourceId) {
        super();
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public void onBindViewHolder(LambdaViewHolder holder, final int position) {
        Function item = getItem(position);
        holder.name.setText(item.getFunctionName());
        holder.description.setText(item.getDescription());
        holder.arn.setText(item.getFunctionArn());
        // Both branches set the image visibility because holders are recycled, so a skipped branch
        // would leave another row's check mark in place.
        if (this.getSelectedPosition() == position){
            holder.ivSelected.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelected.setVisibility(View.GONE);
        }

        // The row's position goes into its tag, and its selected flag uses the same comparison as
        // the image.
        holder.itemView.setTag(position);
        holder.itemView.setSelected(this.getSelectedPosition() == position);
    }

    @Override
    public LambdaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(resourceId, parent, false);
        v.setOnClickListener(this);
        return new LambdaViewHolder(v);
    }

    static class LambdaViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView description;
        TextView arn;
        ImageView ivSelected;

        public LambdaViewHolder(View v) {
            super(v);
            // ButterKnife.bind is called with the holder and its row view.
            ButterKnife.bind(this, v);
        }
    }
}
