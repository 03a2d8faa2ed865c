/*
 * Binds the dsn, type and status text views and the indicator image of a device setup row into a
 * DeviceSetupItemViewHolder, and nulls all four on unbind.
 */
package com.amazonaws.oneclick.viewHolder;

import android.view.View;

import com.amazonaws.oneclick.R;

public class DeviceSetupItemViewHolder$$ViewBinder<T extends DeviceSetupItemViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids are looked up only within source, so txt_dsn and txt_type resolve inside this row even
    // though the list-item binder uses the same ids.
    view = finder.findRequiredView(source, R.id.txt_dsn, "field 'txtDsn'");
    target.txtDsn = finder.castView(view, R.id.txt_dsn, "field 'txtDsn'");
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_status, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txt_status, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.iv_indicator, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.iv_indicator, "field 'ivIndicator'");
  }

  @Override public void unbind(T target) {
    target.txtDsn = null;
    target.txtType = null;
    target.txtStatus = null;
    target.ivIndicator = null;
  }
}
