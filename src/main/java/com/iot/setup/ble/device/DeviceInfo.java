package com.iot.setup.ble.device;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * The strings of the button's Device Information service.
 */
@Getter
@ToString
@AllArgsConstructor
public class DeviceInfo {
    private final String manufacturer;
    private final String serialNumber;
    private final String model;
    private final String hwVersion;
    private final String fwVersion;
}
