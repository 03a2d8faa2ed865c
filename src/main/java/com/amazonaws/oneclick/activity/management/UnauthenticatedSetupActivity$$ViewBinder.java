/*
 * Connects an UnauthenticatedSetupActivity to its layout by storing the toolbar and routing
 * configure-button taps, debounced, to onConfigureClick. unbind clears only the toolbar field and
 * leaves the click listener attached.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class UnauthenticatedSetupActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.UnauthenticatedSetupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so a layout lacking either makes bind throw.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolbar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.btn_configure, "method 'onConfigureClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onConfigureClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolBar = null;
  }
}
