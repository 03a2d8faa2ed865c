package com.amazonaws.iotbutton.salsaService.model.device;

import lombok.Data;

/**
 * The result of a single device claim.
 */
@Data
public class DeviceClaimResult {

    /**
     * State of this one claim, kept as a plain string.
     */
    private String state;

}
