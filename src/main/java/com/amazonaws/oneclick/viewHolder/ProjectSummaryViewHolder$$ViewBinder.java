/*
 * Fills the name, createdDate and updatedDate fields of a ProjectSummaryViewHolder from the row
 * views txt_name, txt_created_date and txt_updated_date. All three views are required, so a row
 * layout missing one makes bind throw. unbind nulls the same three fields.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class ProjectSummaryViewHolder$$ViewBinder<T extends ProjectSummaryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'name'");
    target.name = finder.castView(view, R.id.txt_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.txt_created_date, "field 'createdDate'");
    target.createdDate = finder.castView(view, R.id.txt_created_date, "field 'createdDate'");
    view = finder.findRequiredView(source, R.id.txt_updated_date, "field 'updatedDate'");
    target.updatedDate = finder.castView(view, R.id.txt_updated_date, "field 'updatedDate'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.createdDate = null;
    target.updatedDate = null;
  }
}
