package com.iot.setup.network;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

/**
 * A Wi-Fi network for the button to save, sent as JSON. The ssid and psk keep the quotes the app
 * puts around them.
 */
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class WifiConfiguration {
    private final String ssid;
    private final String psk;
    private final WifiKeyManagement keyMgmt;
    private final int priority;
    private final boolean hiddenSsid;

    public static WifiConfiguration create(String ssid) {
        return new WifiConfiguration(ssid, null, WifiKeyManagement.NONE, 0, false);
    }

    public static WifiConfiguration create(String ssid, String psk, int priority, boolean hiddenSsid) {
        return new WifiConfiguration(ssid, psk, WifiKeyManagement.WPA_PSK, priority, hiddenSsid);
    }
}
