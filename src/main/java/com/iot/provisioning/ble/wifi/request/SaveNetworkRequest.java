package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.network.WifiConfiguration;

public interface SaveNetworkRequest extends Task<WifiConfiguration, Void> {
}
