package com.amazonaws.oneclick.activity.management;

import a.a_2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * Fills the toolbar, swipe layout and list fields from their ids in R.id. unbind sets the same
 * three fields back to null.
 */
public class PlacementDetailsActivity$$ViewBinder<T extends PlacementDetailsActivity> implements a_2.b_2<T> {
    @Override public void bind(final a_2.a_3 finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.toolbar, "field \'toolbar\'");
        target.toolbar = (Toolbar) finder.a(view, R.id.toolbar, "field \'toolbar\'");
        view = (View) finder.a(source, R.id.swipe, "field \'swipe\'");
        target.swipe = (SwipeRefreshLayout) finder.a(view, R.id.swipe, "field \'swipe\'");
        view = (View) finder.a(source, R.id.recyclerView, "field \'recyclerView\'");
        target.recyclerView = (RecyclerView) finder.a(view, R.id.recyclerView, "field \'recyclerView\'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.swipe = null;
        target.recyclerView = null;
    }
}
