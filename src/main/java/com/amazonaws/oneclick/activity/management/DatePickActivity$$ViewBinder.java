/*
 * Binds DatePickActivity's toolbar and recyclerView fields to views found by id in the source, and
 * clears both fields on unbind.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amazonaws.oneclick.R;

/**
 * {@link DatePickActivity}'s ViewBinder.
 */
public class DatePickActivity$$ViewBinder<T extends DatePickActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required, so a layout without either id fails here instead of leaving a null
     * field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    /**
     * Drops the activity's references to the views.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
    }
}
