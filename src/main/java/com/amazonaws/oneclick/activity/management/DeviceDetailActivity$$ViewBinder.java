/*
 * Binds DeviceDetailActivity's six view fields by resource id and sets them back to null on
 * unbind. bind must run before the activity reads any of these fields.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.amazonaws.oneclick.R;

/**
 * Writes the activity's view fields directly and sends clicks on the status switch to
 * onStatusClicked.
 */
public class DeviceDetailActivity$$ViewBinder<T extends DeviceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here instead of
   * leaving a null field. The description string names the field or method in that error. castView
   * then converts the found view to the field's declared type, such as SwitchCompat for
   * switchStatus.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.switch_status, "field 'switchStatus' and method 'onStatusClicked'");
    target.switchStatus = finder.castView(view, R.id.switch_status, "field 'switchStatus'");
    // The debouncing listener reaches the activity through doClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStatusClicked();
      }
    });
    // statusView is typed as a plain View, so no castView step is needed.
    target.statusView = finder.findRequiredView(source, R.id.layout_status, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivDevice'");
    target.ivDevice = finder.castView(view, R.id.iv_pic, "field 'ivDevice'");
  }

  /**
   * Only the six fields are cleared. The click listener set on the switch stays attached to the
   * view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipe = null;
    target.switchStatus = null;
    target.statusView = null;
    target.ivDevice = null;
  }
}
