/*
 * Binds a ProjectsFragment's views by looking up each required view by resource id in the given
 * source, casting it to the field's type and assigning it. The floating action button's clicks are
 * routed to onFabClick. unbind clears the same seven fields that bind sets.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class ProjectsFragment$$ViewBinder<T extends ProjectsFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the view is
    // absent or has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.layout_empty_view, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned without a cast.
    target.emptyView = view;
    view = (View) finder.findRequiredView(source, R.id.txt_empty_title, "field 'emptyTitle'");
    target.emptyTitle = (TextView) finder.castView(view, R.id.txt_empty_title, "field 'emptyTitle'");
    view = (View) finder.findRequiredView(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    target.emptyInstruction = (TextView) finder.castView(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    view = (View) finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    // The listener is attached to view, which is the same object just cast into fab. ButterKnife's
    // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps starts
    // onFabClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override 
      public void doClick(
        View p0
      ) {
        target.onFabClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = (SearchView) finder.castView(view, R.id.searchView, "field 'searchView'");
  }

  @Override 
  public void unbind(T target) {
    // Nulling the fields stops the fragment from holding views after its layout is gone. The click
    // listener stays on the fab view itself.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.emptyTitle = null;
    target.emptyInstruction = null;
    target.fab = null;
    target.searchView = null;
  }
}
