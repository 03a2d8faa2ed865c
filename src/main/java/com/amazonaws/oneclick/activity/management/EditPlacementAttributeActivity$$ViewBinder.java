/*
 * Binds the edit-attribute layout's toolbar, key and value inputs, their wrapping layouts, the
 * value label and the save and delete buttons to the activity's fields. It also wires text
 * watchers and click handlers back to the activity. Each watcher forwards only afterTextChanged.
 * Because the activity binds before it fills the inputs, calls to setText there already reach the
 * validation methods. unbind nulls the fields but leaves the listeners on the views.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class EditPlacementAttributeActivity$$ViewBinder<T extends EditPlacementAttributeActivity> implements ButterKnife.ViewBinder<T> {
  // The source here is the activity itself, passed by ButterKnife.bind(this).
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.til_key, "field 'tilKey'");
    target.tilKey = (TextInputLayout) finder.castView(view, R.id.til_key, "field 'tilKey'");
    // This view backs both the txtKey field and the afterKeyTextChanged handler.
    view = (View) finder.findRequiredView(source, R.id.txt_key, "field 'txtKey' and method 'afterKeyTextChanged'");
    target.txtKey = (EditText) finder.castView(view, R.id.txt_key, "field 'txtKey'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable p0) {
        target.afterKeyTextChanged(p0);
      }
      // Left empty: only the after-change callback is forwarded.
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.label_value, "field 'valueLabel'");
    target.valueLabel = (TextView) finder.castView(view, R.id.label_value, "field 'valueLabel'");
    view = (View) finder.findRequiredView(source, R.id.til_value, "field 'tilValue'");
    target.tilValue = (TextInputLayout) finder.castView(view, R.id.til_value, "field 'tilValue'");
    // This view backs both the txtValue field and the afterValueTextChanged handler.
    view = (View) finder.findRequiredView(source, R.id.txt_value, "field 'txtValue' and method 'afterValueTextChanged'");
    target.txtValue = (EditText) finder.castView(view, R.id.txt_value, "field 'txtValue'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable p0) {
        target.afterValueTextChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = (Button) finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // Debounced, so a fast double tap on save starts only one update.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSaveClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'");
    target.btnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    // Delete clicks are debounced in the same way as save clicks.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onDeleteClick();
      }
    });
  }

  // Clears all eight fields that bind assigned.
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tilKey = null;
    target.txtKey = null;
    target.valueLabel = null;
    target.tilValue = null;
    target.txtValue = null;
    target.btnSave = null;
    target.btnDelete = null;
  }
}
