/*
 * Binds the device-type screen. The toolbar, the type, alias and lambda fields, and Save are
 * stored on the activity. Save taps go to onSaveClick and taps on the select view go to
 * onSelectClick. No text watcher is attached, so typing in the lambda field does not by itself
 * update Save.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.amazonaws.oneclick.R;

public class EditProjectDeviceTypeActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.EditProjectDeviceTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.txt_device_type, "field 'txtType'"), R.id.txt_device_type, "field 'txtType'");
    target.txtType = (EditText)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.txt_alias, "field 'txtAlias'"), R.id.txt_alias, "field 'txtAlias'");
    target.txtAlias = (EditText)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.txt_lambda, "field 'txtLambda'"), R.id.txt_lambda, "field 'txtLambda'");
    target.txtLambda = (EditText)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'"), R.id.btn_save, "field 'btnSave'");
    target.btnSave = (Button)view;
    // Debounced, so a quick repeat tap does not start a second save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveClick();
      }
    });
    // The select view is looked up only to attach its click listener and is not stored in a field,
    // which is why unbind does not touch it.
    view = (View)finder.findRequiredView(source, R.id.txt_select, "method 'onSelectClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelectClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.txtType = null;
    target.txtAlias = null;
    target.txtLambda = null;
    target.btnSave = null;
  }
}
