/*
 * Binds DeviceEventActivity's eight view fields by resource id and routes taps on the from-date
 * and end-date layouts to onFromClick and onEndClick. unbind sets those eight fields back to null.
 * bind has to finish before the activity uses any of these views or the two click methods.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class DeviceEventActivity$$ViewBinder<T extends DeviceEventActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a layout missing any of these ids fails during bind
   * rather than leaving a null field. castView gives each field its declared type, such as
   * TextView for the empty-state and date labels.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The layout id swipe maps to the field swipeRefreshLayout. The description string uses the
    // field name, so a lookup error points at the field.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
    // emptyView is a plain View, so it is assigned straight from the lookup without castView.
    target.emptyView = finder.findRequiredView(source, R.id.layout_empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.txt_empty_title, "field 'emptyTitle'");
    target.emptyTitle = finder.castView(view, R.id.txt_empty_title, "field 'emptyTitle'");
    view = finder.findRequiredView(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    target.emptyInstruction = finder.castView(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
    view = finder.findRequiredView(source, R.id.txt_from_date, "field 'txtFromDate'");
    target.txtFromDate = finder.castView(view, R.id.txt_from_date, "field 'txtFromDate'");
    view = finder.findRequiredView(source, R.id.txt_end_date, "field 'txtEndDate'");
    target.txtEndDate = finder.castView(view, R.id.txt_end_date, "field 'txtEndDate'");
    // The two date layouts are looked up only to attach listeners. No field keeps them, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_fromDate, "method 'onFromClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFromClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_endDate, "method 'onEndClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEndClick();
      }
    });
  }

  /**
   * Only fields are cleared. The listeners on the date layouts stay attached.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.emptyTitle = null;
    target.emptyInstruction = null;
    target.txtFromDate = null;
    target.txtEndDate = null;
  }
}
