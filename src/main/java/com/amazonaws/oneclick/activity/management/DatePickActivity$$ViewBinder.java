package com.amazonaws.oneclick.activity.management;

import a.a_2;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * {@link DatePickActivity}'s ViewBinder.
 */
public class DatePickActivity$$ViewBinder<T extends DatePickActivity> implements a_2.b_2<T> {
    /**
     * Assigns toolbar and recyclerView directly, so those fields in DatePickActivity must stay
     * non-private and in this package.
     */
    @Override public void bind(a_2.a_3 finder, final T target, Object source) {
        View view;
        view = finder.a(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
        view = finder.a(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.a(view, R.id.recyclerView, "field 'recyclerView'");
    }

    /**
     * Only the view fields are cleared.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
    }
}
