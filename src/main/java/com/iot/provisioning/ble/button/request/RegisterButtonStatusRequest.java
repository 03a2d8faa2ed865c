package com.iot.provisioning.ble.button.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.button.request.ButtonStatusListener;

public interface RegisterButtonStatusRequest extends Task<ButtonStatusListener, Void> {
}
