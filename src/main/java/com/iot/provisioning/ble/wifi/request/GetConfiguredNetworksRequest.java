package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.wifi.request.ConfiguredNetworksListener;

public interface GetConfiguredNetworksRequest extends Task<ConfiguredNetworksListener, Void> {
}
