/*
 * Fills an AttributeViewHolder's three text views from its item view and nulls them on unbind;
 * sharing the package lets it write the holder's package-private fields directly.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class AttributeViewHolder$$ViewBinder<T extends AttributeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Required lookups fail at bind time, naming the quoted field, when the layout lacks one of
    // these ids.
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_key, "field 'txtKey'");
    target.txtKey = finder.castView(view, R.id.txt_key, "field 'txtKey'");
    view = (View) finder.findRequiredView(source, R.id.label_value, "field 'txtLabel'");
    target.txtLabel = finder.castView(view, R.id.label_value, "field 'txtLabel'");
    view = (View) finder.findRequiredView(source, R.id.txt_value, "field 'txtValue'");
    target.txtValue = finder.castView(view, R.id.txt_value, "field 'txtValue'");
  }

  @Override
  public void unbind(T target) {
    target.txtKey = null;
    target.txtLabel = null;
    target.txtValue = null;
  }
}
