/*
 * Binds DefineAttributeActivity's toolbar, two input layouts, two text fields and two buttons, and
 * wires their events to the activity. Edits in the key and value fields are forwarded to
 * afterKeyTextChanged and afterValueTextChanged, and taps on the save and delete buttons go to
 * onSaveClick and onDeleteClick. unbind only clears the fields.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

/**
 * {@link DefineAttributeActivity}'s ViewBinder.
 */
public class DefineAttributeActivity$$ViewBinder<T extends DefineAttributeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * target is final because the anonymous listeners capture it; every view is required, so a
     * missing id fails the bind.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.til_key, "field 'tilKey'");
        target.tilKey = finder.castView(view, R.id.til_key, "field 'tilKey'");
        view = finder.findRequiredView(source, R.id.txt_key, "field 'txtKey' and method 'afterKeyTextChanged'");
        target.txtKey = finder.castView(view, R.id.txt_key, "field 'txtKey'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged does work; the other two callbacks are required by TextWatcher
            // and left empty.
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Called after every edit, including text set from code, so the activity validates on
            // each change.
            @Override public void afterTextChanged(Editable p0) {
                target.afterKeyTextChanged(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.til_value, "field 'tilValue'");
        target.tilValue = finder.castView(view, R.id.til_value, "field 'tilValue'");
        view = finder.findRequiredView(source, R.id.txt_value, "field 'txtValue' and method 'afterValueTextChanged'");
        target.txtValue = finder.castView(view, R.id.txt_value, "field 'txtValue'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable p0) {
                target.afterValueTextChanged(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the first, so a quick double tap runs the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDeleteClick'");
        target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
    }

    /**
     * The listeners attached in bind stay on the views; only the activity's references are
     * dropped.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.tilKey = null;
        target.txtKey = null;
        target.tilValue = null;
        target.txtValue = null;
        target.btnSave = null;
        target.btnDelete = null;
    }
}
