/*
 * Connects BatchBleConfigureActivity's view fields to the views in its layout, and routes text and
 * click events from those views to the activity's handler methods. bind looks up each view by
 * resource id in source, casts it to the field's type, stores it on target, and then attaches a
 * listener where a handler is needed. unbind later clears the same fields. bind has to run after
 * the layout is set, because every lookup is a required one.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

/**
 * Declared over T extends BatchBleConfigureActivity, so the same binding code also accepts
 * subclasses of the activity.
 */
public class BatchBleConfigureActivity$$ViewBinder<T extends BatchBleConfigureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local view is reused for every lookup. Each listener below is attached to the view
        // from the lookup just before it, so a lookup and its listener must stay together in that
        // order.
        View view;
        // findRequiredView fails instead of returning null when the id is missing from source. The
        // quoted text names the field or method for that failure message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.view_flipper, "field 'flipper'");
        target.flipper = finder.castView(view, R.id.view_flipper, "field 'flipper'");
        view = finder.findRequiredView(source, R.id.txt_hold_button_header, "field 'tvHoldButtonHeader'");
        target.tvHoldButtonHeader = finder.castView(view, R.id.txt_hold_button_header, "field 'tvHoldButtonHeader'");
        view = finder.findRequiredView(source, R.id.txt_button_connection_status, "field 'tvButtonConnectionStatus'");
        target.tvButtonConnectionStatus = finder.castView(view, R.id.txt_button_connection_status, "field 'tvButtonConnectionStatus'");
        view = finder.findRequiredView(source, R.id.txt_wifi_ssid, "field 'tvWifiSsid' and method 'afterSSIDChanged'");
        target.tvWifiSsid = finder.castView(view, R.id.txt_wifi_ssid, "field 'tvWifiSsid'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterSSIDChanged(s);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_wifi_password, "field 'tvWifiPassword' and method 'afterPwdChanged'");
        target.tvWifiPassword = finder.castView(view, R.id.txt_wifi_password, "field 'tvWifiPassword'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterPwdChanged(s);
            }
        });
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.btn_backHome, "field 'backHome' and method 'onBackHomeClick'");
        target.backHome = finder.castView(view, R.id.btn_backHome, "field 'backHome'");
        // The debouncing listener ignores further clicks until a runnable it posts has run, so a
        // quick double tap triggers the handler only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackHomeClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
        target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_input_wifi_ssid, "field 'tilSsid'");
        target.tilSsid = finder.castView(view, R.id.txt_input_wifi_ssid, "field 'tilSsid'");
        view = finder.findRequiredView(source, R.id.txt_input_wifi_password, "field 'tilPassword'");
        target.tilPassword = finder.castView(view, R.id.txt_input_wifi_password, "field 'tilPassword'");
        // The dropdown button gets no field of its own. It is looked up only to attach the click
        // handler that opens the SSID suggestion list.
        view = finder.findRequiredView(source, R.id.btn_dropdown, "method 'onWifiSsidClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWifiSsidClick(view);
            }
        });
    }

    /**
     * Clears exactly the fields that bind set. The text watchers and click listeners stay attached
     * to the views.
     */
    @Override
    public void unbind(T target) {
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
    }
}
