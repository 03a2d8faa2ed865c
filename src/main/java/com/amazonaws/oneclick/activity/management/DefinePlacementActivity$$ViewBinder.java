/*
 * Binds the placement screen's views to fields of a DefinePlacementActivity and wires its two
 * listeners. bind looks up each required view in the source by resource id and casts it into the
 * matching target field. It then attaches a text watcher on the name field that forwards only
 * after-change events, and a click listener on the create button. unbind nulls the same five
 * fields, so they may only be used between the two calls.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class DefinePlacementActivity$$ViewBinder<T extends DefinePlacementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.tilName = finder.castView((View) finder.findRequiredView(source, R.id.til_name, "field 'tilName'"), R.id.til_name, "field 'tilName'");
    View view;
    // The description names both the field and the listener method this single lookup serves,
    // since the same view feeds both.
    view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'afterTextChanged'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_create_placement, "field 'btnCreate' and method 'onSaveClick'");
    target.btnCreate = finder.castView(view, R.id.btn_create_placement, "field 'btnCreate'");
    // ButterKnife's debouncing listener drops a repeat click that arrives right after one it
    // already handled, so a double tap does not start two saves.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay on the views and still hold the target.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.tilName = null;
    target.txtName = null;
    target.btnCreate = null;
  }
}
