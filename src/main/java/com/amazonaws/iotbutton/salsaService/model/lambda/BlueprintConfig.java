/*
 * Blueprint configuration holding a function definition and string lists for role templates, tags
 * and authors.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import java.util.List;

import lombok.Data;

@Data
public class BlueprintConfig {

    private Function lambda;

    private List<String> roleTemplates;

    private String version;

    private List<String> tags;

    private List<String> authors;
}
