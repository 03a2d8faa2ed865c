/*
 * Binds ClaimOrConfigureActivity with ButterKnife. The toolbar goes into its field, and three
 * buttons looked up only for their clicks forward taps to onDsnClaimClick, onOrderClaimClick and
 * onConfigureClick. Each click goes through a debouncing listener, which ignores a tap arriving
 * right after another. unbind clears the toolbar, the only stored view.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class ClaimOrConfigureActivity$$ViewBinder<T extends ClaimOrConfigureActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.btn_claim_dsn, "method 'onDsnClaimClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDsnClaimClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_claim_order, "method 'onOrderClaimClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onOrderClaimClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_configure, "method 'onConfigureClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onConfigureClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
    }
}
