package com.amazonaws.oneclick.activity.configure;

import a.a_2;

import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * Binds the toolbar and list and routes the claim button to onClaimClick.
 */
public class ClickBeforeClaimActivity$$ViewBinder<T extends ClickBeforeClaimActivity> implements a_2.b_2<T> {
    @Override public void bind(a_2.a_3 finder, final T target, Object source) {
        View view;
        view = finder.a(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
        view = finder.a(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.a(view, R.id.recyclerView, "field 'recyclerView'");
        // The claim button is bound only for its click, so no field holds it.
        view = finder.a(source, R.id.btn_claim, "method 'onClaimClick'");
        view.setOnClickListener(new a.a.a_2() {
            @Override public void doClick(View p0) {
                target.onClaimClick();
            }
        });
    }

    /**
     * Only the two view fields are cleared.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
    }
}
