package com.amazonaws.oneclick.activity.management;

import a.a_2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.amazonaws.oneclick.R;

/**
 * Fills the toolbar, swipe layout, list and both button fields from their ids in R.id. It also
 * wires the buttons' clicks to onReportClick and onPlacementClick.
 */
public class ProjectDetailsActivity$$ViewBinder<T extends ProjectDetailsActivity> implements a_2.b_2<T> {
    @Override public void bind(final a_2.a_3 finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.toolbar, "field \'toolbar\'");
        target.toolbar = (Toolbar) finder.a(view, R.id.toolbar, "field \'toolbar\'");
        view = (View) finder.a(source, R.id.swipe, "field \'swipe\'");
        target.swipe = (SwipeRefreshLayout) finder.a(view, R.id.swipe, "field \'swipe\'");
        view = (View) finder.a(source, R.id.recyclerView, "field \'recyclerView\'");
        target.recyclerView = (RecyclerView) finder.a(view, R.id.recyclerView, "field \'recyclerView\'");
        view = (View) finder.a(source, R.id.btn_report, "field \'btnReport\' and method 'onReportClick'");
        target.btnReport = (Button) finder.a(view, R.id.btn_report, "field \'btnReport\'");
        // A disabled button gets no clicks. So both handlers run only after a successful load has
        // enabled the buttons.
        view.setOnClickListener(new a.a.a_2() {
            @Override public void doClick(View p0) {
                target.onReportClick();
            }
        });
        view = (View) finder.a(source, R.id.btn_placement, "field \'btnPlacement\' and method 'onPlacementClick'");
        target.btnPlacement = (Button) finder.a(view, R.id.btn_placement, "field \'btnPlacement\'");
        view.setOnClickListener(new a.a.a_2() {
            @Override public void doClick(View p0) {
                target.onPlacementClick();
            }
        });
    }

    /**
     * Sets all five view fields assigned in bind back to null.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.swipe = null;
        target.recyclerView = null;
        target.btnReport = null;
        target.btnPlacement = null;
    }
}
