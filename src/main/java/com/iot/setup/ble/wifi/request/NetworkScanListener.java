package com.iot.setup.ble.wifi.request;

import com.iot.setup.network.EndpointData;

/**
 * Follows one listing of the networks the button sees, on the task's thread. onNetworkScanComplete
 * always comes last, after an error too.
 */
public interface NetworkScanListener {
    void onNetworkDiscoveryStart();

    void onNetworkScanResult(EndpointData network);

    void onNetworkScanError(Throwable cause);

    void onNetworkScanComplete();
}
