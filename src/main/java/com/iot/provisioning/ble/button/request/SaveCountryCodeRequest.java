package com.iot.provisioning.ble.button.request;

import com.a.provisioning.Task;

public interface SaveCountryCodeRequest extends Task<String, Void> {
}
