package com.iot.setup.network;

import lombok.AllArgsConstructor;

/**
 * Names a network saved on the button, for the connect and delete requests (sent as JSON).
 */
@AllArgsConstructor
public class NetworkIdentifier {
    private final String ssid;
    private final WifiKeyManagement keyMgmt;
}
