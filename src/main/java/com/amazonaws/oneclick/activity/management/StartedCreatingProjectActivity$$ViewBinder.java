/*
 * Fills the toolbar field of StartedCreatingProjectActivity and sends debounced clicks on
 * btn_start to onStartClick; unbind clears only the toolbar, because the start button has no
 * field.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class StartedCreatingProjectActivity$$ViewBinder<T extends StartedCreatingProjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // A layout without btn_start makes bind throw.
    view = finder.findRequiredView(source, R.id.btn_start, "method 'onStartClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onStartClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
