/*
 * Connects the device-type form's fields to its layout views and routes their events to the
 * activity's handlers. bind looks up each view by resource id and casts it into the matching
 * activity field. It then attaches listeners: debounced clicks on save and select, text watchers
 * on the name and function-name inputs, and an item-selected listener on the action spinner.
 * unbind only clears the fields again and leaves the listeners on the views.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

/**
 * T must be DefineDeviceTypeActivity or a subclass, because bind writes its package-private view
 * fields directly and calls its handler methods by name.
 */
public class DefineDeviceTypeActivity$$ViewBinder<T extends com.amazonaws.oneclick.activity.management.DefineDeviceTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each listener is attached to it right after it
        // is stored, so the field and the listened view are the same instance.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, and castView fails with it when the view has another class, so a layout mismatch
        // surfaces at bind time instead of as a later null.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
        target.btnSave = (Button) finder.castView(view, R.id.btn_save, "field 'btnSave'");
        // The debouncing listener drops a second click that arrives before the first has been
        // dispatched, so a quick double tap does not start onSaveClick twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSaveClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.til_name, "field 'tilName'");
        target.tilName = (TextInputLayout) finder.castView(view, R.id.til_name, "field 'tilName'");
        view = (View) finder.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'afterTextChanged'");
        // Only afterTextChanged forwards and the other two callbacks are empty; the watcher also
        // fires on setText, so text the activity writes itself is validated the same way as typed
        // text.
        target.txtName = (EditText) finder.castView(view, R.id.txt_name, "field 'txtName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_description, "field 'txtDescription'");
        target.txtDescription = (TextView) finder.castView(view, R.id.txt_description, "field 'txtDescription'");
        view = (View) finder.findRequiredView(source, R.id.txt_function_name_label, "field 'txtFunctionNameLabel'");
        target.txtFunctionNameLabel = (TextView) finder.castView(view, R.id.txt_function_name_label, "field 'txtFunctionNameLabel'");
        view = (View) finder.findRequiredView(source, R.id.til_function_name, "field 'tilFunctionName'");
        target.tilFunctionName = (TextInputLayout) finder.castView(view, R.id.til_function_name, "field 'tilFunctionName'");
        view = (View) finder.findRequiredView(source, R.id.txt_function_name, "field 'txtFunctionName' and method 'afterFunctionNameChanged'");
        // Forwards the same way into afterFunctionNameChanged, so the generated name the activity
        // writes on action selection also reaches that handler.
        target.txtFunctionName = (EditText) finder.castView(view, R.id.txt_function_name, "field 'txtFunctionName'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterFunctionNameChanged(editable);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_select, "field 'txtSelect' and method 'onSelectClick'");
        target.txtSelect = (TextView) finder.castView(view, R.id.txt_select, "field 'txtSelect'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSelectClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.txt_lambda_label, "field 'txtLambdaLabel'");
        target.txtLambdaLabel = (TextView) finder.castView(view, R.id.txt_lambda_label, "field 'txtLambdaLabel'");
        view = (View) finder.findRequiredView(source, R.id.til_lambda, "field 'tilLambda'");
        target.tilLambda = (TextInputLayout) finder.castView(view, R.id.til_lambda, "field 'tilLambda'");
        view = (View) finder.findRequiredView(source, R.id.txt_lambda, "field 'txtLambda'");
        target.txtLambda = (EditText) finder.castView(view, R.id.txt_lambda, "field 'txtLambda'");
        view = (View) finder.findRequiredView(source, R.id.spinner_type, "field 'spinnerType'");
        target.spinnerType = (Spinner) finder.castView(view, R.id.spinner_type, "field 'spinnerType'");
        // Only the position is forwarded and onNothingSelected is empty; Android also reports the
        // initial selection and programmatic selections here, not only user choices.
        view = (View) finder.findRequiredView(source, R.id.spinner_action, "field 'spinnerAction' and method 'onItemSelected'");
        target.spinnerAction = (Spinner) finder.castView(view, R.id.spinner_action, "field 'spinnerAction'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                target.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the same fourteen fields bind set, dropping the activity's references to the
        // views; nothing here removes the listeners attached in bind.
        target.toolbar = null;
        target.btnSave = null;
        target.tilName = null;
        target.txtName = null;
        target.txtDescription = null;
        target.txtFunctionNameLabel = null;
        target.tilFunctionName = null;
        target.txtFunctionName = null;
        target.txtSelect = null;
        target.txtLambdaLabel = null;
        target.tilLambda = null;
        target.txtLambda = null;
        target.spinnerType = null;
        target.spinnerAction = null;
    }
}
