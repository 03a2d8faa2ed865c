/*
 * Looks up twelve views by id inside one device list row and casts each into the matching
 * DeviceListItemViewHolder field. Ten are text views: dsn, type, remaining life, enabled state,
 * and the project, placement and region label/value pairs. Two are images. Unbind clears every one
 * of them.
 */
package com.amazonaws.oneclick.viewHolder;

import android.view.View;

import com.amazonaws.oneclick.R;

public class DeviceListItemViewHolder$$ViewBinder<T extends DeviceListItemViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in source; castView
    // then fails the same way if the view found is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.txt_dsn, "field 'dsn'");
    target.dsn = finder.castView(view, R.id.txt_dsn, "field 'dsn'");
    // txt_type goes to the text field txtType, while iv_type below goes to the image field type;
    // swapping the ids would fail the cast.
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_remainingLife, "field 'remainingLife'");
    target.remainingLife = finder.castView(view, R.id.txt_remainingLife, "field 'remainingLife'");
    view = finder.findRequiredView(source, R.id.txt_enabled, "field 'enabled'");
    target.enabled = finder.castView(view, R.id.txt_enabled, "field 'enabled'");
    // Each label and its value are separate fields, so each can be set without touching the other.
    view = finder.findRequiredView(source, R.id.label_project, "field 'projectLabel'");
    target.projectLabel = finder.castView(view, R.id.label_project, "field 'projectLabel'");
    view = finder.findRequiredView(source, R.id.txt_project, "field 'project'");
    target.project = finder.castView(view, R.id.txt_project, "field 'project'");
    view = finder.findRequiredView(source, R.id.label_placement, "field 'placementLabel'");
    target.placementLabel = finder.castView(view, R.id.label_placement, "field 'placementLabel'");
    view = finder.findRequiredView(source, R.id.txt_placement, "field 'placement'");
    target.placement = finder.castView(view, R.id.txt_placement, "field 'placement'");
    view = finder.findRequiredView(source, R.id.label_project_region, "field 'regionLabel'");
    target.regionLabel = finder.castView(view, R.id.label_project_region, "field 'regionLabel'");
    view = finder.findRequiredView(source, R.id.txt_project_region, "field 'txtRegion'");
    target.txtRegion = finder.castView(view, R.id.txt_project_region, "field 'txtRegion'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'type'");
    target.type = finder.castView(view, R.id.iv_type, "field 'type'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'");
    target.ivSelected = finder.castView(view, R.id.iv_selected, "field 'ivSelected'");
  }

  /**
   * Nulls all twelve references set in bind, so the holder drops the row's views until bind runs
   * again; any field added to bind needs clearing here too.
   */
  @Override public void unbind(T target) {
    target.dsn = null;
    target.txtType = null;
    target.remainingLife = null;
    target.enabled = null;
    target.projectLabel = null;
    target.project = null;
    target.placementLabel = null;
    target.placement = null;
    target.regionLabel = null;
    target.txtRegion = null;
    target.type = null;
    target.ivSelected = null;
  }
}
