package com.amazonaws.iotbutton.salsaService.model.device;

import lombok.Data;

/**
 * A simple POJO for responding to calls to the device description API.
 */
@Data
public class DeviceDescriptionResponse {
    /**
     * The described device; null until set, since nothing initializes it.
     */
    private Device deviceDescription;
}
