package com.iot.setup.ble.registration;

/**
 * The device details sent with the register request (as JSON).
 */
public class OftDevice {
}
