/*
 * Binds ClaimByOrderActivity with ButterKnife. bind finds the add button, the order-number field,
 * its input layout and the toolbar, and stores them in the target's fields. It wires three
 * callbacks: debounced clicks to onRegisterClick, focus changes to onFocusChange and text edits to
 * afterTextChanged. It also loads the two hint strings from resources. unbind clears only the view
 * fields, and the hint strings stay set.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class ClaimByOrderActivity$$ViewBinder<T extends ClaimByOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onRegisterClick'");
        target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRegisterClick();
            }
        });
        // One lookup serves the field and both listeners; the view must be a TextView for the cast
        // that adds the text watcher.
        view = finder.findRequiredView(source, R.id.txt_order_number, "field 'txtOrderNumber', method 'onFocusChange', and method 'afterTextChanged'");
        target.txtOrderNumber = finder.castView(view, R.id.txt_order_number, "field 'txtOrderNumber'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p0, p1);
            }
        });
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged is forwarded; the other two watcher callbacks do nothing.
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override public void afterTextChanged(Editable p0) {
                target.afterTextChanged(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_input_order, "field 'tilOrderNumber'");
        target.tilOrderNumber = finder.castView(view, R.id.txt_input_order, "field 'tilOrderNumber'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // The strings are read once at bind time from the source's context resources.
        Resources resources = finder.getContext(source).getResources();
        target.hintLabel = resources.getString(R.string.activity_claim_by_order_label);
        target.hintOrder = resources.getString(R.string.activity_claim_by_order_hint);
    }

    @Override public void unbind(T target) {
        target.btnAdd = null;
        target.txtOrderNumber = null;
        target.tilOrderNumber = null;
        target.toolbar = null;
    }
}
