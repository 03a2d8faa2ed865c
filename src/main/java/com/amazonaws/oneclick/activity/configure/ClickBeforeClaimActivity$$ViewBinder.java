/*
 * Binds ClickBeforeClaimActivity with ButterKnife. The toolbar and list go into the target's
 * fields, and the claim button, looked up only for its click, forwards debounced taps to
 * onClaimClick. unbind nulls the two fields.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class ClickBeforeClaimActivity$$ViewBinder<T extends ClickBeforeClaimActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btn_claim, "method 'onClaimClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClaimClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
    }
}
