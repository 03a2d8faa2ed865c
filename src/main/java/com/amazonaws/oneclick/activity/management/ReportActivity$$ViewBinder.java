/*
 * Connects the report screen's layout to ReportActivity. bind looks up each required view by
 * resource id in the given source, casts it to the type of the matching activity field and stores
 * it there. It also attaches a debounced click handler on the date-title layout that calls back
 * into the activity. unbind clears those view fields again, so the activity stops holding
 * references to the views.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;
import com.github.mikephil.charting.charts.BarChart;

public class ReportActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.ReportActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is filled by findRequiredView, which fails when the id is absent from the source,
     * and then by castView, which converts the view to the field's declared type. The quoted text
     * names the field in the error raised for either failure.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.swipe = finder.castView(finder.findRequiredView(source, R.id.swipe, "field 'swipe'"), R.id.swipe, "field 'swipe'");
        target.txtTitle = finder.castView(finder.findRequiredView(source, R.id.txt_date_title, "field 'txtTitle'"), R.id.txt_date_title, "field 'txtTitle'");
        target.txtDate = finder.castView(finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'"), R.id.txt_date, "field 'txtDate'");
        target.txtTotalNumber = finder.castView(finder.findRequiredView(source, R.id.txt_total_number, "field 'txtTotalNumber'"), R.id.txt_total_number, "field 'txtTotalNumber'");
        target.txtEnableNumber = finder.castView(finder.findRequiredView(source, R.id.txt_enabled_number, "field 'txtEnableNumber'"), R.id.txt_enabled_number, "field 'txtEnableNumber'");
        target.txtDisabledNumber = finder.castView(finder.findRequiredView(source, R.id.txt_disabled_number, "field 'txtDisabledNumber'"), R.id.txt_disabled_number, "field 'txtDisabledNumber'");
        target.activityChart = finder.castView(finder.findRequiredView(source, R.id.activityChart, "field 'activityChart'"), R.id.activityChart, "field 'activityChart'");
        target.successChart = finder.castView(finder.findRequiredView(source, R.id.successChart, "field 'successChart'"), R.id.successChart, "field 'successChart'");
        target.errorChart = finder.castView(finder.findRequiredView(source, R.id.errorChart, "field 'errorChart'"), R.id.errorChart, "field 'errorChart'");
        // The date-title layout gets a DebouncingOnClickListener, so taps in quick succession lead
        // to a single onViewClick call.
        view = finder.findRequiredView(source, R.id.layout_date_title, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClick();
            }
        });
    }

    /**
     * Nulls the same ten fields that bind set. The click listener stays on the view.
     */
    public void unbind(T target) {
        target.toolbar = null;
        target.swipe = null;
        target.txtTitle = null;
        target.txtDate = null;
        target.txtTotalNumber = null;
        target.txtEnableNumber = null;
        target.txtDisabledNumber = null;
        target.activityChart = null;
        target.successChart = null;
        target.errorChart = null;
    }
}
