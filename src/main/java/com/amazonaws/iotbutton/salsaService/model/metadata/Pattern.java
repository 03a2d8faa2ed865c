/*
 * Lombok data holder for three strings: arn, name and claimCode.
 */
package com.amazonaws.iotbutton.salsaService.model.metadata;

import lombok.Data;

@Data
public class Pattern {
    private String arn;
    private String name;
    private String claimCode;
}
