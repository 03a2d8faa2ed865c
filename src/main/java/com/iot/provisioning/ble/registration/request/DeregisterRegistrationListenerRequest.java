package com.iot.provisioning.ble.registration.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.registration.RegistrationListener;

public interface DeregisterRegistrationListenerRequest extends Task<RegistrationListener, Void> {
}
