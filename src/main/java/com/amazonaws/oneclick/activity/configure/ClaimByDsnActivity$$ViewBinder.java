/*
 * Binds ClaimByDsnActivity's views with ButterKnife. bind finds the toolbar, list and complete
 * button in the source and stores them in the target's fields. It sends complete-button taps to
 * onCompleteClick through a debouncing listener, and unbind nulls the three fields again. A
 * missing view id makes findRequiredView fail during bind.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class ClaimByDsnActivity$$ViewBinder<T extends ClaimByDsnActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        // One lookup serves both the finishButton field and the click listener.
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'finishButton' and method 'onCompleteClick'");
        target.finishButton = finder.castView(view, R.id.btn_complete, "field 'finishButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCompleteClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.finishButton = null;
    }
}
