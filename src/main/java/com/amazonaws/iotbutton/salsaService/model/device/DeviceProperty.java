/*
 * Serializable holder pairing a device type with its callback overrides, with Lombok accessors
 * plus empty and all-field constructors.
 */
package com.amazonaws.iotbutton.salsaService.model.device;

import java.io.Serializable;
import java.util.HashMap;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeviceProperty implements Serializable {
    private String deviceType;
    /**
     * Declared as HashMap rather than Map, so the field's type is itself Serializable.
     */
    private HashMap<String, String> callbackOverrides;
}
