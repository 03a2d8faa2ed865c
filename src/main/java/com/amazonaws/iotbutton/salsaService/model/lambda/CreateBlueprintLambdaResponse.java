/*
 * Result holding the created function's name and ARN as strings.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import lombok.Data;

@Data
public class CreateBlueprintLambdaResponse {

    private String functionName;

    private String functionArn;
}
