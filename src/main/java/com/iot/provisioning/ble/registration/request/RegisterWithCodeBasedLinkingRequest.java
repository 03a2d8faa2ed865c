package com.iot.provisioning.ble.registration.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.registration.LinkingCode;

public interface RegisterWithCodeBasedLinkingRequest extends Task<LinkingCode, Void> {
}
