/*
 * Lombok data holder for a blueprint with its config, parameters and version.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import java.util.List;

import lombok.Data;

@Data
public class Blueprint {

    private String code;

    private String name;

    private String title;

    private BlueprintConfig config;

    private List<Parameter> params;

    private String version;

    /**
     * Primitive, so false when unset.
     */
    private boolean latest;
}
