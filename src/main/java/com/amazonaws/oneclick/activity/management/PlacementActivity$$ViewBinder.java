/*
 * Wires the eight views PlacementActivity reads, plus the click handler of its floating button.
 * bind finds each id in the source, casts the view to the field's type and stores it. emptyView is
 * stored without a cast because its field is a plain View. The fab gets a
 * DebouncingOnClickListener that forwards to the activity's onFabClick. unbind sets each of the
 * eight fields back to null.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class PlacementActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.PlacementActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.layout_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.txt_empty_title, "field 'emptyTitle'");
    target.emptyTitle = finder.castView(view, R.id.txt_empty_title, "field 'emptyTitle'");
    view = finder.findRequiredView(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    target.emptyInstruction = finder.castView(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    // The description names both the field and the method, so a missing fab reports that the click
    // binding failed too.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // handled, so a quick double tap normally starts one DefinePlacementActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.emptyTitle = null;
    target.emptyInstruction = null;
    target.searchView = null;
    target.fab = null;
  }
}
