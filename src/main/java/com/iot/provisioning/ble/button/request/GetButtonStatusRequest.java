package com.iot.provisioning.ble.button.request;

import com.a.e.a.button.ButtonStatus;
import com.a.provisioning.Task;

public interface GetButtonStatusRequest extends Task<String, ButtonStatus> {
}
