/*
 * Result carrying the created role's ARN and name, with Lombok-generated accessors.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import lombok.Data;

@Data
public class CreateBlueprintRoleResponse {

    private String roleArn;

    private String roleName;
}
