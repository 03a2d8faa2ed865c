package com.amazonaws.oneclick.viewHolder;

import a.ViewInjector;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class PlacementSummaryViewHolder$$ViewBinder<T extends PlacementSummaryViewHolder> implements ViewInjector.Binder<T> {


    public PlacementSummaryViewHolder$$ViewBinder() {
    }

    /**
     * Each field takes two lookups with the same id, first in source and then inside the view
     * found there. Each result is cast to TextView, which throws ClassCastException on a
     * mismatched type.
     */
    public void bind(ViewInjector.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findView(source, R.id.txt_name, "field \'name\'");
        target.name = (TextView) finder.findView(view, R.id.txt_name, "field \'name\'");

        view = (View) finder.findView(source, R.id.txt_created_date, "field \'createdDate\'");
        target.createdDate = (TextView) finder.findView(view, R.id.txt_created_date, "field \'createdDate\'");

        view = (View) finder.findView(source, R.id.txt_updated_date, "field \'updatedDate\'");
        target.updatedDate = (TextView) finder.findView(view, R.id.txt_updated_date, "field \'updatedDate\'");
    }

    /**
     * Nulls all three fields so the holder stops referencing the views.
     */
    public void unbind(T target) {
        target.name = null;
        target.createdDate = null;
        target.updatedDate = null;
    }

    public void unbind(Object target) {
        unbind((T) target);
    }
}
