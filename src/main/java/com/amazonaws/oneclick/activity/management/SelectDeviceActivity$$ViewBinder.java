/*
 * Binds the views of the device selection screen to SelectDeviceActivity's fields through
 * ButterKnife. bind looks up each view by id in the source, casts it to the field's type and
 * stores it. It also wires the detach text so that a tap calls onDetachClicked. unbind clears the
 * same nine fields. bind must run before the activity reads any of these fields, so the activity
 * calls ButterKnife.bind right after setting its layout.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class SelectDeviceActivity$$ViewBinder<T extends SelectDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description text when the id is absent from the layout,
        // so every view bound here must exist in activity_select_device.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
        // emptyView is stored as a plain View, so it needs no castView step; the same holds for
        // currentDeviceView below.
        target.emptyView = (View) finder.findRequiredView(source, R.id.layout_empty_view, "field 'emptyView'");
        view = (View) finder.findRequiredView(source, R.id.txt_empty_title, "field 'emptyTitle'");
        target.emptyTitle = (TextView) finder.castView(view, R.id.txt_empty_title, "field 'emptyTitle'");
        view = (View) finder.findRequiredView(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
        target.emptyInstruction = (TextView) finder.castView(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
        target.currentDeviceView = (View) finder.findRequiredView(source, R.id.view_existing_device, "field 'currentDeviceView'");
        view = (View) finder.findRequiredView(source, R.id.txt_dsn, "field 'txtDsn'");
        target.txtDsn = (TextView) finder.castView(view, R.id.txt_dsn, "field 'txtDsn'");
        // This view is both the txtDetach field and the click source, so its description names the
        // method as well as the field.
        view = (View) finder.findRequiredView(source, R.id.txt_detach, "field 'txtDetach' and method 'onDetachClicked'");
        target.txtDetach = (TextView) finder.castView(view, R.id.txt_detach, "field 'txtDetach'");
        // The debouncing listener collapses rapid repeated taps into one onDetachClicked call, so
        // a double tap does not start the detach chain twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDetachClicked();
            }
        });
    }

    @Override public void unbind(T target) {
        // Nulling each field drops the activity's references to the views once it is unbound.
        target.toolbar = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
        target.emptyTitle = null;
        target.emptyInstruction = null;
        target.currentDeviceView = null;
        target.txtDsn = null;
        target.txtDetach = null;
    }
}
