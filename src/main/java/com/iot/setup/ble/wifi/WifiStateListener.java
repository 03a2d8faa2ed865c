package com.iot.setup.ble.wifi;

/**
 * Told on the main thread of each Wi-Fi state the button reports.
 */
public interface WifiStateListener {
    void onWifiStateChanged(WifiDetails details);
}
