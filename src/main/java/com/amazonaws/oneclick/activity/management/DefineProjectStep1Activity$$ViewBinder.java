/*
 * Binds the first project-setup screen's views to fields of a DefineProjectStep1Activity and wires
 * its listeners. bind finds each required view in the source by resource id and casts it into the
 * target field. It then forwards only after-change events of the name field to
 * target.afterTextChanged, and clicks on the next button to target.onNextButtonClicked. unbind
 * nulls the five fields again, so they can only be used between the two calls.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class DefineProjectStep1Activity$$ViewBinder<T extends DefineProjectStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tilName = finder.castView((View) finder.findRequiredView(source, R.id.til_name, "field 'tilName'"), R.id.til_name, "field 'tilName'");
    View view;
    // One lookup serves both the field and the text listener, and the description names both.
    view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'txtProjectName' and method 'afterTextChanged'");
    target.txtProjectName = finder.castView(view, R.id.txt_name, "field 'txtProjectName'");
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
    // The description field is bound without a listener; its text is only read when moving to the
    // next step.
    target.txtProjectDescription = finder.castView((View) finder.findRequiredView(source, R.id.txt_description, "field 'txtProjectDescription'"), R.id.txt_description, "field 'txtProjectDescription'");
    view = (View) finder.findRequiredView(source, R.id.btn_nextStep, "field 'btnNext' and method 'onNextButtonClicked'");
    target.btnNext = finder.castView(view, R.id.btn_nextStep, "field 'btnNext'");
    // The debouncing listener ignores a repeat click arriving right after a handled one, so a
    // double tap does not open step two twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });
  }

  /**
   * The listeners stay attached to the views; only the fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tilName = null;
    target.txtProjectName = null;
    target.txtProjectDescription = null;
    target.btnNext = null;
  }
}
