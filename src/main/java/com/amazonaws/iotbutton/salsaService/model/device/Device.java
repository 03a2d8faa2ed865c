package com.amazonaws.iotbutton.salsaService.model.device;

import java.util.Map;

import lombok.Data;

/**
 * Represents the information about one Salsa device.
 */
@Data
public class Device {
    /**
     * The remaining life of this device.
     */
    private double remainingLife;

    /**
     * The type of this device.
     */
    private String type;

    /**
     * The deviceId for this device.
     */
    private String deviceId;

    /**
     * True if the button is currently enabled, false otherwise.
     */
    private boolean enabled;

    /**
     * A Map of attributes for this device.
     */
    private Map<String, String> attributes;
}
