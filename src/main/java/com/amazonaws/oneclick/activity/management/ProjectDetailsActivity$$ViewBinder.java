/*
 * Binds ProjectDetailsActivity's views. bind looks up the toolbar, the swipe layout, the list and
 * two buttons by resource id and assigns each one to its package-visible field. It also wires the
 * report and placement buttons to onReportClick and onPlacementClick. unbind clears the five
 * fields.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.amazonaws.oneclick.R;

public class ProjectDetailsActivity$$ViewBinder<T extends ProjectDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field \'toolbar\'");
        view = (View) finder.findRequiredView(source, R.id.swipe, "field \'swipe\'");
        target.swipe = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field \'swipe\'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field \'recyclerView\'");
        // The description names both the field and the method, so a missing button id reports both
        // uses in its failure message.
        view = (View) finder.findRequiredView(source, R.id.btn_report, "field \'btnReport\' and method 'onReportClick'");
        target.btnReport = (Button) finder.castView(view, R.id.btn_report, "field \'btnReport\'");
        // ButterKnife's debouncing listener ignores further clicks until its posted re-enable
        // runs, so a quick double tap calls the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onReportClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_placement, "field \'btnPlacement\' and method 'onPlacementClick'");
        target.btnPlacement = (Button) finder.castView(view, R.id.btn_placement, "field \'btnPlacement\'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onPlacementClick();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.swipe = null;
        target.recyclerView = null;
        target.btnReport = null;
        target.btnPlacement = null;
    }
}
