/*
 * Binds a DateViewHolder's title and date text views and its selected and calendar images from the
 * row view, then nulls all four on unbind.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;

import com.amazonaws.oneclick.R;

public class DateViewHolder$$ViewBinder<T extends DateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lookups run in field order; the first missing required id stops binding and leaves later
    // fields unset.
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_date_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_date_title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.txt_date, "field 'date'");
    target.date = finder.castView(view, R.id.txt_date, "field 'date'");
    view = (View) finder.findRequiredView(source, R.id.iv_selected, "field 'ivSelected'");
    target.ivSelected = finder.castView(view, R.id.iv_selected, "field 'ivSelected'");
    // Images use the same required lookup, so iv_selected and iv_calendar must exist in every
    // bound layout.
    view = (View) finder.findRequiredView(source, R.id.iv_calendar, "field 'ivCalendar'");
    target.ivCalendar = finder.castView(view, R.id.iv_calendar, "field 'ivCalendar'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.date = null;
    target.ivSelected = null;
    target.ivCalendar = null;
  }
}
