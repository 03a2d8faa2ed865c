package com.iot.setup.ble.registration;

import lombok.AllArgsConstructor;

/**
 * The device details sent with the register request (as JSON).
 */
@AllArgsConstructor
public class OftDevice {
    private final String serialNumber;
}
