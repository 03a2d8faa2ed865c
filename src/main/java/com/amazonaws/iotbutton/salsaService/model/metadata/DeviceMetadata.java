/*
 * Lombok generates isNeedsConfiguration() for the primitive boolean, which reads false when never
 * set.
 */
package com.amazonaws.iotbutton.salsaService.model.metadata;

import lombok.Data;

@Data
public class DeviceMetadata {
    private String name;
    private String pattern;
    private boolean needsConfiguration;
    private String manufacturerLogoUrl;
    private String deviceImgUrl;
}
