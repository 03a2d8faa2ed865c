/*
 * Fills a DeviceEventViewHolder's title and event text views from the item view, and nulls both on
 * unbind so the holder no longer refers to them.
 */
package com.amazonaws.oneclick.viewHolder;

import android.view.View;

import com.amazonaws.oneclick.R;

public class DeviceEventViewHolder$$ViewBinder<T extends DeviceEventViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If txt_title is not in source, this throws with the quoted field name.
    view = finder.findRequiredView(source, R.id.txt_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_event, "field 'event'");
    target.event = finder.castView(view, R.id.txt_event, "field 'event'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.event = null;
  }
}
