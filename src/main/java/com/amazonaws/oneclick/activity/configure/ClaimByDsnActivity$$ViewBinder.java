package com.amazonaws.oneclick.activity.configure;

import a.a_2;

import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * Wires the toolbar, list and Complete button into the activity.
 */
public class ClaimByDsnActivity$$ViewBinder<T extends ClaimByDsnActivity> implements a_2.b_2<T> {
    @Override public void bind(a_2.a_3 finder, final T target, Object source) {
        View view;
        view = finder.a(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
        view = finder.a(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.a(view, R.id.recyclerView, "field 'recyclerView'");
        // btn_complete is both stored in a field and routed to onCompleteClick.
        view = finder.a(source, R.id.btn_complete, "field 'finishButton' and method 'onCompleteClick'");
        target.finishButton = finder.a(view, R.id.btn_complete, "field 'finishButton'");
        view.setOnClickListener(new a.a.a_2() {
            @Override public void doClick(View p0) {
                target.onCompleteClick();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listener stays on the view.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.finishButton = null;
    }
}
