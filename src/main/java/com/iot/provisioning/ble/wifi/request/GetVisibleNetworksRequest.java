package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.wifi.request.NetworkScanListener;

public interface GetVisibleNetworksRequest extends Task<NetworkScanListener, Void> {
}
