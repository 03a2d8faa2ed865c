package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.wifi.WifiStateListener;

public interface DeregisterWifiStateListenerRequest extends Task<WifiStateListener, Void> {
}
