package com.amazonaws.oneclick.activity.configure;

import a.a_2;

import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * Binds the toolbar and message fields and routes the Complete button to onCompleteClick.
 */
public class ClaimByOrderCompleteActivity$$ViewBinder<T extends ClaimByOrderCompleteActivity> implements a_2.b_2<T> {
    @Override public void bind(a_2.a_3 finder, final T target, Object source) {
        View view;
        view = finder.a(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
        view = finder.a(source, R.id.txt_message, "field 'message'");
        target.message = finder.a(view, R.id.txt_message, "field 'message'");
        // The button is bound only for its click, so no field holds it.
        view = finder.a(source, R.id.btn_complete, "method 'onCompleteClick'");
        view.setOnClickListener(new a.a.a_2() {
            @Override public void doClick(View p0) {
                target.onCompleteClick();
            }
        });
    }

    /**
     * Only the two view fields are cleared.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.message = null;
    }
}
