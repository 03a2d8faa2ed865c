/*
 * Pairs a region string with a subdomain string; Metadata returns it from getEndpointMetadata().
 */
package com.amazonaws.iotbutton.salsaService.model.metadata;

import lombok.Data;

@Data
public class EndpointMetadata {
    private String endpointRegion;
    private String endpointSubdomain;
}
