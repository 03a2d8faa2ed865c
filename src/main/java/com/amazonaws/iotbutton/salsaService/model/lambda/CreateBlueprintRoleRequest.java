/*
 * Input for creating a role; Lombok adds a constructor taking blueprintName then functionName.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class CreateBlueprintRoleRequest {

    private String blueprintName;

    private String functionName;
}
