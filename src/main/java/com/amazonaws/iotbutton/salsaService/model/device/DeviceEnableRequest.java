package com.amazonaws.iotbutton.salsaService.model.device;

import lombok.Data;

/**
 * Represents the body of a request made by the enable API.
 */
@Data
public class DeviceEnableRequest {
    private boolean enabled;

    public DeviceEnableRequest(boolean enabled) {
        this.enabled = enabled;
    }
}
