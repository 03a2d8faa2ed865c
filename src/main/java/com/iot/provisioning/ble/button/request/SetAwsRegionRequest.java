package com.iot.provisioning.ble.button.request;

import com.a.provisioning.Task;

public interface SetAwsRegionRequest extends Task<String, Void> {
}
