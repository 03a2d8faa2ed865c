package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.network.NetworkIdentifier;

public interface DeleteConfiguredNetworkRequest extends Task<NetworkIdentifier, Void> {
}
