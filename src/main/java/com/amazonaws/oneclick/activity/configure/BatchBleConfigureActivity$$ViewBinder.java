package com.amazonaws.oneclick.activity.configure;

import a.a_2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

/**
 * Connects the layout views to the activity fields and its handler methods. The quoted text names
 * the field or method each lookup is for.
 */
public class BatchBleConfigureActivity$$ViewBinder<T extends BatchBleConfigureActivity> implements a_2.b_2<T> {
    @Override
    public void bind(a_2.a_3 finder, T target, Object source) {
        View view;
        view = finder.a(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.a(view, R.id.toolbar, "field 'toolbar'");
        view = finder.a(source, R.id.view_flipper, "field 'flipper'");
        target.flipper = finder.a(view, R.id.view_flipper, "field 'flipper'");
        view = finder.a(source, R.id.txt_hold_button_header, "field 'tvHoldButtonHeader'");
        target.tvHoldButtonHeader = finder.a(view, R.id.txt_hold_button_header, "field 'tvHoldButtonHeader'");
        view = finder.a(source, R.id.txt_button_connection_status, "field 'tvButtonConnectionStatus'");
        target.tvButtonConnectionStatus = finder.a(view, R.id.txt_button_connection_status, "field 'tvButtonConnectionStatus'");
        view = finder.a(source, R.id.txt_wifi_ssid, "field 'tvWifiSsid', method 'afterSSIDChanged', and method 'afterPwdChanged'");
        target.tvWifiSsid = finder.a(view, R.id.txt_wifi_ssid, "field 'tvWifiSsid'");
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
                target.afterPwdChanged(s);
            }
        });
        view = finder.a(source, R.id.txt_wifi_password, "field 'tvWifiPassword'");
        target.tvWifiPassword = finder.a(view, R.id.txt_wifi_password, "field 'tvWifiPassword'");
        view = finder.a(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.a(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.a(source, R.id.btn_backHome, "field 'backHome' and method 'onBackHomeClick'");
        target.backHome = finder.a(view, R.id.btn_backHome, "field 'backHome'");
        // Clicks call public methods on the activity, so those methods must stay public and take a
        // View.
        view.setOnClickListener(new a.a.a_2() {
            @Override
            public void doClick(View view) {
                target.onBackHomeClick(view);
            }
        });
        view = finder.a(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
        target.btnConfirm = finder.a(view, R.id.btn_confirm, "field 'btnConfirm'");
        view.setOnClickListener(new a.a.a_2() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick(view);
            }
        });
        view = finder.a(source, R.id.txt_input_wifi_ssid, "field 'tilSsid'");
        target.tilSsid = finder.a(view, R.id.txt_input_wifi_ssid, "field 'tilSsid'");
        view = finder.a(source, R.id.txt_input_wifi_password, "field 'tilPassword'");
        target.tilPassword = finder.a(view, R.id.txt_input_wifi_password, "field 'tilPassword'");
        // The dropdown button gets only a click handler and has no field.
        view = finder.a(source, R.id.btn_dropdown, "method 'onWifiSsidClick'");
        view.setOnClickListener(new a.a.a_2() {
            @Override
            public void doClick(View view) {
                target.onWifiSsidClick(view);
            }
        });
    }

    /**
     * Clears every field that bind set. The listeners stay attached to the views.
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
