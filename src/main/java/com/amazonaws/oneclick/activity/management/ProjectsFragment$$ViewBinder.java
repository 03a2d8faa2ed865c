package com.amazonaws.oneclick.activity.management;

import a.a_2;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class ProjectsFragment$$ViewBinder<T extends ProjectsFragment> implements a_2.b_2<T> {
  @Override 
  @SuppressWarnings("unchecked")
  public void bind(final a_2.a_3 finder, final T target, Object source) {
    View view;
    view = (View) finder.a(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.a(view, R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.a(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.a(view, R.id.swipe, "field 'swipeRefreshLayout'");
    view = (View) finder.a(source, R.id.layout_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = (View) finder.a(source, R.id.txt_empty_title, "field 'emptyTitle'");
    target.emptyTitle = (TextView) finder.a(view, R.id.txt_empty_title, "field 'emptyTitle'");
    view = (View) finder.a(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    target.emptyInstruction = (TextView) finder.a(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    // The fab is the one view that also gets a click listener, which forwards to onFabClick.
    view = (View) finder.a(source, R.id.fab, "field 'fab' and method 'onFabClick'");
    target.fab = (FloatingActionButton) finder.a(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new a.a.a_2() {
      @Override 
      public void doClick(
        View p0
      ) {
        target.onFabClick();
      }
    });
    view = (View) finder.a(source, R.id.searchView, "field 'searchView'");
    target.searchView = (SearchView) finder.a(view, R.id.searchView, "field 'searchView'");
  }

  @Override 
  public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.emptyTitle = null;
    target.emptyInstruction = null;
    target.fab = null;
    target.searchView = null;
  }
}
