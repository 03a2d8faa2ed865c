/*
 * Lombok builds an empty constructor and one taking blueprintName, functionName, region and
 * roleArn in that order.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class CreateBlueprintLambdaRequest {

    private String blueprintName;

    private String functionName;

    private String region;

    private String roleArn;
}
