package com.iot.setup.ble.registration;

/**
 * Told on the main thread of each registration state the button reports.
 */
public interface RegistrationListener {
    void onRegistrationChanged(RegistrationDetails details);
}
