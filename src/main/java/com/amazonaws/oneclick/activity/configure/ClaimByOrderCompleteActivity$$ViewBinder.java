/*
 * Binds ClaimByOrderCompleteActivity with ButterKnife. The toolbar and message views go into the
 * target's fields. The complete button is looked up only for its click and forwards debounced taps
 * to onCompleteClick. unbind nulls the two fields; the button is never stored, so there is nothing
 * to clear for it.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class ClaimByOrderCompleteActivity$$ViewBinder<T extends ClaimByOrderCompleteActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.txt_message, "field 'message'");
        target.message = finder.castView(view, R.id.txt_message, "field 'message'");
        view = finder.findRequiredView(source, R.id.btn_complete, "method 'onCompleteClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCompleteClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.message = null;
    }
}
