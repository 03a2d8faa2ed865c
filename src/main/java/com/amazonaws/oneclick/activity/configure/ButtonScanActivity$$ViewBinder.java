/*
 * Wires the scan screen's views into ButtonScanActivity fields. bind looks up each id in the given
 * source, casts the view to the field's type and stores it, and also gives the stop button a click
 * handler. unbind clears the same five fields.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazonaws.iotbutton.scanner.CameraSourcePreview;
import com.amazonaws.iotbutton.scanner.GraphicOverlay;
import com.amazonaws.oneclick.R;

public class ButtonScanActivity$$ViewBinder<T extends ButtonScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that error, so a layout missing any of these views stops binding at that view.
        view = (View)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar)finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View)finder.findRequiredView(source, R.id.preview, "field 'mPreview'");
        target.mPreview = (CameraSourcePreview)finder.castView(view, R.id.preview, "field 'mPreview'");
        view = (View)finder.findRequiredView(source, R.id.graphicOverlay, "field 'mGraphicOverlay'");
        target.mGraphicOverlay = (GraphicOverlay)finder.castView(view, R.id.graphicOverlay, "field 'mGraphicOverlay'");
        view = (View)finder.findRequiredView(source, R.id.btn_stop, "field 'btnStop' and method 'onNextClick'");
        target.btnStop = (Button)finder.castView(view, R.id.btn_stop, "field 'btnStop'");
        // The debouncing listener drops clicks that come too close together, so a quick double tap
        // reaches onNextClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.txt_number, "field 'txtNumber'");
        target.txtNumber = (TextView)finder.castView(view, R.id.txt_number, "field 'txtNumber'");
    }

    /**
     * Nulls exactly the fields that bind set; the click listener attached in bind stays on the
     * button view.
     */
    public void unbind(T target) {
        target.toolbar = null;
        target.mPreview = null;
        target.mGraphicOverlay = null;
        target.btnStop = null;
        target.txtNumber = null;
    }
}
