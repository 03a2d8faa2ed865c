/*
 * Groups version and URL strings, one EndpointMetadata, one Pattern and a DeviceMetadata list;
 * Lombok still generates setAws, but reads go through getEndpointMetadata.
 */
package com.amazonaws.iotbutton.salsaService.model.metadata;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

@Data
public class Metadata {
    private String androidMinVersion;
    private String termsUrl;
    private String aboutUrl;
    // Exposed through getEndpointMetadata() instead of a generated getter
    @Getter(AccessLevel.NONE)
    private EndpointMetadata aws;
    private Pattern pattern;
    private List<DeviceMetadata> devices;

    public EndpointMetadata getEndpointMetadata() {
        return aws;
    }
}
