/*
 * Binds the three package-visible view fields of PlacementDetailsActivity. bind looks up the
 * toolbar, the swipe layout and the list by resource id in the given source and casts each one to
 * its field type. unbind sets the same three fields back to null.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amazonaws.oneclick.R;

public class PlacementDetailsActivity$$ViewBinder<T extends PlacementDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the layout has no
        // view with this id, so a mismatched id shows up at bind time.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field \'toolbar\'");
        view = (View) finder.findRequiredView(source, R.id.swipe, "field \'swipe\'");
        target.swipe = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field \'swipe\'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field \'recyclerView\'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.swipe = null;
        target.recyclerView = null;
    }
}
