/*
 * Connects a RegisterScanOrEnterActivity to its inflated views. bind looks up each required view
 * by id, casts it into the activity's field, and attaches click listeners that call onNextClick,
 * onAddClick and onScanClick. unbind clears the fields again. The activity must be bound before it
 * reads any of these fields, which is why its onCreate binds right after setContentView.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * Binds the toolbar, the DSN field, the list and the next button, and routes the add, scan and
 * next clicks.
 */
public class RegisterScanOrEnterActivity$$ViewBinder<T extends RegisterScanOrEnterActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, quoting the description string, when the id is missing from the
        // layout, so every id here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.txt_input_dsn, "field 'tilDsn'");
        target.tilDsn = finder.castView(view, R.id.txt_input_dsn, "field 'tilDsn'");
        view = finder.findRequiredView(source, R.id.txt_dsn_input, "field 'txtDsn'");
        target.txtDsn = finder.castView(view, R.id.txt_dsn_input, "field 'txtDsn'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
        // The view found for btnNext also gets this listener; DebouncingOnClickListener drops taps
        // that follow each other too quickly, so a double tap runs onNextClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextClick();
            }
        });
        // The add and scan buttons get a listener but no field, so unbind has nothing of theirs to
        // clear.
        view = finder.findRequiredView(source, R.id.btn_add, "method 'onAddClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAddClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_scan, "method 'onScanClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onScanClick();
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners stay on the views and still point at the target.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.tilDsn = null;
        target.txtDsn = null;
        target.recyclerView = null;
        target.btnNext = null;
    }
}
