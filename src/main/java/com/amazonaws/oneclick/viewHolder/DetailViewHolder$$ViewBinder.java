/*
 * Fills a DetailViewHolder's key and value text views and its arrow image from the row view, and
 * clears all three references again on unbind.
 */
package com.amazonaws.oneclick.viewHolder;

import android.view.View;

import com.amazonaws.oneclick.R;

public class DetailViewHolder$$ViewBinder<T extends DetailViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If txt_key is not in source, findRequiredView throws with the quoted field name, so a layout
    // without it fails here.
    view = finder.findRequiredView(source, R.id.txt_key, "field 'key'");
    target.key = finder.castView(view, R.id.txt_key, "field 'key'");
    view = finder.findRequiredView(source, R.id.txt_value, "field 'value'");
    target.value = finder.castView(view, R.id.txt_value, "field 'value'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.iv_arrow, "field 'arrow'");
  }

  @Override public void unbind(T target) {
    target.key = null;
    target.value = null;
    target.arrow = null;
  }
}
