/*
 * Connects a SetupFragment to its inflated layout. bind looks up each required view by id, stores
 * the region spinner and the three section containers in the fragment's fields, and routes spinner
 * selections and three button taps to fragment methods. unbind clears only the stored fields; the
 * listeners stay on the views.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.amazonaws.oneclick.R;

public class SetupFragment$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.SetupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field and method in that error. A layout without this spinner therefore fails at bind time
    // rather than later.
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
          // The parent is cast to Spinner and passed on with the position only; the item view and
          // row id are dropped.
          target.onItemSelected(finder.<Spinner>castParam(parent, "onItemSelected", 0, "onItemSelected", 0), position);
        }

        // Clearing the selection reaches no fragment method.
        @Override public void onNothingSelected(
          AdapterView<?> parent
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.region_section, "field 'regionSection'");
    target.regionSection = finder.castView(view, R.id.region_section, "field 'regionSection'");
    view = finder.findRequiredView(source, R.id.claim_section, "field 'claimSection'");
    target.claimSection = finder.castView(view, R.id.claim_section, "field 'claimSection'");
    view = finder.findRequiredView(source, R.id.config_section, "field 'configSection'");
    target.configSection = finder.castView(view, R.id.config_section, "field 'configSection'");
    // Each button gets a debouncing listener, which collapses quick repeated taps into a single
    // call to the fragment.
    view = finder.findRequiredView(source, R.id.btn_claim_dsn, "method 'onClaimDeviceClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onClaimDeviceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_claim_order, "method 'onPlaceDeviceClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onPlaceDeviceClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_configure, "method 'onConfigureClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View clicked) {
          target.onConfigureClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.spinnerRegion = null;
    target.regionSection = null;
    target.claimSection = null;
    target.configSection = null;
  }
}
