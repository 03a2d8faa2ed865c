/*
 * Binds and releases the three views MainActivity reads. bind looks up each id in the source
 * through the Finder, casts the view to the field's type and stores it on the target. unbind sets
 * the same three fields back to null, so the activity stops holding them.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amazonaws.oneclick.R;

public class MainActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.MainActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without tabs, viewPager or toolbar stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolbar, "field 'toolBar'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.toolBar = null;
  }
}
