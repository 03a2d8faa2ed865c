/*
 * Connects EditProjectDetailActivity's name label, description field, toolbar and Save button to
 * their layout views. Edits to the description go to the activity's afterTextChanged, and Save
 * taps go to onSaveClick through a debounced listener. unbind nulls the four fields.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class EditProjectDetailActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.EditProjectDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.txt_name, "field 'txtName'"), R.id.txt_name, "field 'txtName'");
    target.txtName = (TextView)view;
    // The watcher is attached here before btnSave is bound further down. Text the activity sets
    // after bind returns still finds btnSave in place when notifySaveButton runs.
    view = finder.castView((View)finder.findRequiredView(source, R.id.edit_detail, "field 'txtDetail' and method 'afterTextChanged'"), R.id.edit_detail, "field 'txtDetail'");
    target.txtDetail = (EditText)view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      // Runs after each change, including the activity's own setText in onCreate.
      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    });
    view = finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'"), R.id.btn_save, "field 'btnSave'");
    target.btnSave = (Button)view;
    // Debounced, so a fast double tap on Save triggers only one update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txtName = null;
    target.txtDetail = null;
    target.toolbar = null;
    target.btnSave = null;
  }
}
