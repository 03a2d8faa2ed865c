package com.amazonaws.iotbutton.salsaService.model.device;

import lombok.Data;

/**
 * Response for the bulk device claim endpoint.
 */
@Data
public class BulkClaimResponse {

    /**
     * Primitive int, so the total reads 0 until it is set.
     */
    private int total;
}
