/*
 * Gives the vision multi-processor one tracker per new barcode. Each tracker overrides only
 * onNewItem, so later updates and the loss of the item are ignored. Each detected barcode
 * therefore reaches the current listener at most once.
 */
package com.amazonaws.iotbutton.scanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker for each barcode the detector finds; each tracker reports its barcode to the
 * listener once, on the detector's thread.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    /**
     * Null means detections are dropped; it can be replaced at any time with setListener.
     */
    private BarcodeListener mListener;

    public interface BarcodeListener {
        void onBarcodeDetected(Barcode barcode);
    }

    /**
     * Barcodes are not drawn, so the overlay is not kept.
     */
    public BarcodeTrackerFactory(GraphicOverlay<?> graphicOverlay) {
    }

    public void setListener(BarcodeListener listener) {
        mListener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new Tracker<Barcode>() {
            @Override
            public void onNewItem(int id, Barcode item) {
                // A barcode found before a listener is set is lost, because its tracker does not
                // report it again.
                if (mListener != null) {
                    mListener.onBarcodeDetected(item);
                }
            }
        };
    }
}
