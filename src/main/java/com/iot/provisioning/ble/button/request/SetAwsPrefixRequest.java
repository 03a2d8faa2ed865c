package com.iot.provisioning.ble.button.request;

import com.a.provisioning.Task;

public interface SetAwsPrefixRequest extends Task<String, Void> {
}
