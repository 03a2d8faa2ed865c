package com.iot.provisioning.ble.session.request;

import com.a.provisioning.Task;
import com.a.secure.Channel;

public interface SetupSecureSessionRequest extends Task<Void, Channel> {
}
