package com.iot.provisioning.ble.device.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.device.DeviceInfo;

public interface GetDeviceDetailsRequest extends Task<Void, DeviceInfo> {
}
