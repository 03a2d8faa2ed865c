package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;

public interface DeleteAllConfiguredNetworksRequest extends Task<Void, Void> {
}
