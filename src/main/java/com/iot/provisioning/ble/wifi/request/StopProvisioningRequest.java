package com.iot.provisioning.ble.wifi.request;

import com.a.provisioning.Task;

public interface StopProvisioningRequest extends Task<Void, Void> {
}
