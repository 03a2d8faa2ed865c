package com.iot.provisioning.ble.registration.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.registration.OftDevice;

public interface RegisterOftDeviceRequest extends Task<OftDevice, Void> {
}
