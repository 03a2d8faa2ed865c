package com.iot.setup.ble.wifi;

/**
 * Told on the main thread when the button has new Wi-Fi scan results to read.
 */
public interface ScanResultsListener {
    void onScanResultsChanged();
}
