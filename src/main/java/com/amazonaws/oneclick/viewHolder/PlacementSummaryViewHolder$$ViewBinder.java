package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class PlacementSummaryViewHolder$$ViewBinder<T extends PlacementSummaryViewHolder> implements ButterKnife.ViewBinder<T> {


    public PlacementSummaryViewHolder$$ViewBinder() {
    }

    /**
     * Each field is looked up by its id in source, and the view found is then cast to its
     * type. Each result is cast to TextView, which throws ClassCastException on a
     * mismatched type.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.txt_name, "field \'name\'");
        target.name = (TextView) finder.castView(view, R.id.txt_name, "field \'name\'");

        view = (View) finder.findRequiredView(source, R.id.txt_created_date, "field \'createdDate\'");
        target.createdDate = (TextView) finder.castView(view, R.id.txt_created_date, "field \'createdDate\'");

        view = (View) finder.findRequiredView(source, R.id.txt_updated_date, "field \'updatedDate\'");
        target.updatedDate = (TextView) finder.castView(view, R.id.txt_updated_date, "field \'updatedDate\'");
    }

    /**
     * Nulls all three fields so the holder stops referencing the views.
     */
    public void unbind(T target) {
        target.name = null;
        target.createdDate = null;
        target.updatedDate = null;
    }
}
