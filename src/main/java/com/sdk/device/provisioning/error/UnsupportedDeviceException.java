package com.sdk.device.provisioning.error;

/**
 * A phone without Bluetooth LE.
 */
public class UnsupportedDeviceException extends RuntimeException {
    public UnsupportedDeviceException(String message) {
        super(message);
    }
}
