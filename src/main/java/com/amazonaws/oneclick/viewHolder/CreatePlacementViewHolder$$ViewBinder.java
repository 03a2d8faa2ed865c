/*
 * Wires a CreatePlacementViewHolder's key and device text views and its arrow image from the row
 * view, and nulls all three on unbind.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class CreatePlacementViewHolder$$ViewBinder<T extends CreatePlacementViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_key, "field 'txtKey'");
    target.txtKey = finder.castView(view, R.id.txt_key, "field 'txtKey'");
    view = (View) finder.findRequiredView(source, R.id.txt_device, "field 'txtDevice'");
    target.txtDevice = finder.castView(view, R.id.txt_device, "field 'txtDevice'");
    // castView converts the found view to the field's declared type, so the iv_arrow view must be
    // an ImageView or binding fails.
    view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
  }

  @Override
  public void unbind(T target) {
    target.txtKey = null;
    target.txtDevice = null;
    target.ivArrow = null;
  }
}
