package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.wifi.ScanResultsListener;

public interface DeregisterScanResultsListenerRequest extends Task<ScanResultsListener, Void> {
}
