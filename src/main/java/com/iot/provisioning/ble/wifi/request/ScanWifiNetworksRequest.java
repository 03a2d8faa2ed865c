package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;

public interface ScanWifiNetworksRequest extends Task<Void, Void> {
}
