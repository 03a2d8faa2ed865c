/*
 * Binds a device row holder's dsn text view to the txt_dsn view found under the given source, and
 * clears that field again on unbind.
 */
package com.amazonaws.oneclick.adapter;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class ButtonListAdapter$DeviceViewHolder$$ViewBinder<T extends ButtonListAdapter.DeviceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when txt_dsn is absent.
    view = finder.findRequiredView(source, R.id.txt_dsn, "field 'dsn'");
    target.dsn = (TextView) finder.castView(view, R.id.txt_dsn, "field 'dsn'");
  }

  @Override public void unbind(T target) {
    target.dsn = null;
  }
}
