/*
 * Wires SeeedBleConfigureActivity to its layout: bind looks up each view by id in source, casts it
 * to the type of the matching activity field and stores it there. Both Wi-Fi text fields get a
 * TextWatcher, and three buttons get click listeners, each forwarding to an activity method.
 * Binding has to happen before the activity touches any of these fields, and unbind clears them
 * again.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amazonaws.oneclick.R;

/**
 * T may be any SeeedBleConfigureActivity subtype; bind writes straight into its package-private
 * fields, so those fields must keep these names and view types.
 */
public class SeeedBleConfigureActivity$$ViewBinder<T extends SeeedBleConfigureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and castView fails when the found
    // view is not the field's type, so the layout ids and the field types must stay in step.
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.flipper = (ViewFlipper) finder.castView((View) finder.findRequiredView(source, R.id.view_flipper, "field 'flipper'"), R.id.view_flipper, "field 'flipper'");
    target.tvHoldButtonHeader = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_hold_button_header, "field 'tvHoldButtonHeader'"), R.id.txt_hold_button_header, "field 'tvHoldButtonHeader'");
    target.tvButtonConnectionStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_button_connection_status, "field 'tvButtonConnectionStatus'"), R.id.txt_button_connection_status, "field 'tvButtonConnectionStatus'");
    // The view is looked up once and used for both the field and the watcher, so the listener sits
    // on the very view the field holds.
    view = (View) finder.findRequiredView(source, R.id.txt_wifi_ssid, "field 'tvWifiSsid' and method 'afterSSIDChanged'");
    target.tvWifiSsid = (AutoCompleteTextView) finder.castView(view, R.id.txt_wifi_ssid, "field 'tvWifiSsid'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterSSIDChanged(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txt_wifi_password, "field 'tvWifiPassword' and method 'afterPwdChanged'");
    target.tvWifiPassword = (TextView) finder.castView(view, R.id.txt_wifi_password, "field 'tvWifiPassword'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPwdChanged(p0);
      }
    });
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.btn_backHome, "field 'backHome' and method 'onBackHomeClick'");
    target.backHome = (Button) finder.castView(view, R.id.btn_backHome, "field 'backHome'");
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a fast double tap
    // opens the finish dialog once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackHomeClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // Also debounced, so taps in quick succession do not each start a batch of saves.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirmClick(view);
      }
    });
    target.tilSsid = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.txt_input_wifi_ssid, "field 'tilSsid'"), R.id.txt_input_wifi_ssid, "field 'tilSsid'");
    target.tilPassword = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.txt_input_wifi_password, "field 'tilPassword'"), R.id.txt_input_wifi_password, "field 'tilPassword'");
    target.imgSeeedButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imgSeeedButton'"), R.id.image, "field 'imgSeeedButton'");
    // btn_dropdown only needs a click handler, so no field is assigned and unbind has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.btn_dropdown, "method 'onWifiSsidClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onWifiSsidClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each of the twelve fields that bind set, releasing the views the activity held.
    target.toolbar = null;
    target.flipper = null;
    target.tvHoldButtonHeader = null;
    target.tvButtonConnectionStatus = null;
    target.tvWifiSsid = null;
    target.tvWifiPassword = null;
    target.recyclerView = null;
    target.backHome = null;
    target.btnConfirm = null;
    target.tilSsid = null;
    target.tilPassword = null;
    target.imgSeeedButton = null;
  }
}
