/*
 * Wires the edit-attribute screen's views to an EditProjectAttributeActivity. bind looks up each
 * required view in the source and stores it in the matching field. It also sends text edits and
 * button taps to the activity's handlers, and unbind clears the stored fields again. The watchers
 * are attached here, so the activity must call bind before it sets any text, or its validation
 * would not run for that text.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

/**
 * Generic over the activity type, so one binder serves EditProjectAttributeActivity and its
 * subclasses by writing their package-visible fields directly.
 */
public class EditProjectAttributeActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.EditProjectAttributeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the layout.
    // castView then checks the view's type before it is stored.
    view = finder.castView((View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.til_key, "field 'tilKey'"), R.id.til_key, "field 'tilKey'");
    target.tilKey = (TextInputLayout)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.txt_key, "field 'txtKey' and method 'afterKeyTextChanged'"), R.id.txt_key, "field 'txtKey'");
    target.txtKey = (EditText)view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterKeyTextChanged(editable);
      }
    });
    view = finder.castView((View)finder.findRequiredView(source, R.id.til_value, "field 'tilValue'"), R.id.til_value, "field 'tilValue'");
    target.tilValue = (TextInputLayout)view;
    view = finder.castView((View)finder.findRequiredView(source, R.id.txt_value, "field 'txtValue' and method 'afterValueTextChanged'"), R.id.txt_value, "field 'txtValue'");
    target.txtValue = (EditText)view;
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterValueTextChanged(editable);
      }
    });
    view = finder.castView((View)finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'"), R.id.btn_save, "field 'btnSave'");
    target.btnSave = (Button)view;
    // Debounced listener, so a quick second tap is dropped and one press does not start two
    // project updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveClick();
      }
    });
    view = finder.castView((View)finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'"), R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = (Button)view;
    // Delete uses the same debouncing as Save, so a double tap sends only one delete request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDeleteClick();
      }
    });
  }

  /**
   * Clears only the view fields. The watchers and click listeners attached in bind stay on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tilKey = null;
    target.txtKey = null;
    target.tilValue = null;
    target.txtValue = null;
    target.btnSave = null;
    target.btnDelete = null;
  }
}
