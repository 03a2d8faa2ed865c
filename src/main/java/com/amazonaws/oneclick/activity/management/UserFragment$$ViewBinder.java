package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.amazonaws.oneclick.R;

public class UserFragment$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.txt_username, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.copyrights, "field 'copyrights'");
    target.copyrights = finder.castView(view, R.id.copyrights, "field 'copyrights'");
    view = finder.findRequiredView(source, R.id.spinner_region, "field 'spinnerRegion' and method 'onItemSelected'");
    target.spinnerRegion = finder.castView(view, R.id.spinner_region, "field 'spinnerRegion'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the spinner and the position reach the fragment; the row view and id are
          // discarded.
          target.onItemSelected(finder.<Spinner>castParam(parent, "onItemSelected", 0, "onItemSelected", 0), position);
        }

        // No fragment method handles an empty selection.
        @Override public void onNothingSelected(
          AdapterView<?> parent
        ) {
        }
      });
    // These rows are layouts made clickable by the listener. Debouncing collapses quick repeated
    // taps into one call.
    view = finder.findRequiredView(source, R.id.layout_enterprise_terms, "method 'onEnterpriseTermsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onEnterpriseTermsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_licenses, "method 'onLicensesClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onLicensesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_log_out, "method 'onLogoutClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onLogoutClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.txtUsername = null;
    target.copyrights = null;
    target.spinnerRegion = null;
  }
}
