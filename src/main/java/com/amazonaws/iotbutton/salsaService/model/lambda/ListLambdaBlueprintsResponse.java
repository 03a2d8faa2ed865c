/*
 * With no SerializedName, Gson reads the Blueprint list from the key blueprints.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import java.util.List;

import lombok.Data;

@Data
public class ListLambdaBlueprintsResponse {
    private List<Blueprint> blueprints;
}
