package com.iot.setup.ble.wifi.request;

import com.iot.setup.network.ConfiguredNetwork;

/**
 * Follows one listing of the networks saved on the button, on the task's thread. onComplete always
 * comes last, after an error too.
 */
public interface ConfiguredNetworksListener {
    void onStart();

    void onNetwork(ConfiguredNetwork network);

    void onError(Throwable cause);

    void onComplete();
}
