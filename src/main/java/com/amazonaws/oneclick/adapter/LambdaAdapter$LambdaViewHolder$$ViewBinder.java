/*
 * Connects a LambdaAdapter.LambdaViewHolder to the views of one row. bind looks up four required
 * ids in the row and casts each view into the holder's name, description, arn and ivSelected
 * fields, and unbind sets them back to null. castView converts each view to its field's declared
 * type, so a view of another type under one of these ids fails in bind.
 */
package com.amazonaws.oneclick.adapter;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

// View binder for LambdaAdapter.LambdaViewHolder, found by its class name
public class LambdaAdapter$LambdaViewHolder$$ViewBinder<T extends LambdaAdapter.LambdaViewHolder> extends Object implements ButterKnife.ViewBinder<T> {
  /**
   * A public no-argument constructor, so the binder can be created without arguments once its
   * class is found.
   */
  public LambdaAdapter$LambdaViewHolder$$ViewBinder() {
  }

  /**
   * Field assignments use R.id.txt_name, txt_description, txt_arn and iv_selected, so any layout
   * passed as LambdaAdapter's resourceId needs all four ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.name = finder.castView(finder.findRequiredView(source, R.id.txt_name, "field 'name'"), R.id.txt_name, "field 'name'");
    target.description = finder.castView(finder.findRequiredView(source, R.id.txt_description, "field 'description'"), R.id.txt_description, "field 'description'");
    target.arn = finder.castView(finder.findRequiredView(source, R.id.txt_arn, "field 'arn'"), R.id.txt_arn, "field 'arn'");
    target.ivSelected = finder.castView(finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'"), R.id.iv_selected, "field 'ivSelected'");
  }

  /**
   * After this the holder's fields are null and must not be read until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.name = null;
    target.description = null;
    target.arn = null;
    target.ivSelected = null;
  }
}
