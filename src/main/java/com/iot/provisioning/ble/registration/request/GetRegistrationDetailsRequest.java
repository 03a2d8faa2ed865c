package com.iot.provisioning.ble.registration.request;

import com.a.provisioning.Task;
import com.iot.setup.ble.registration.RegistrationDetails;

public interface GetRegistrationDetailsRequest extends Task<Void, RegistrationDetails> {
}
