package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.wifi.WifiDetails;

public interface GetWifiConnectionDetailsRequest extends Task<Void, WifiDetails> {
}
