package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListLambdaBlueprintsResponse;

import e.b.a_2;
import e.b.f;
import e.b.o;
import e.b_2;

/**
 * Paths resolve under the console-api base from newCreateLambdaClient. Calls go direct with a CSRF
 * header, not wrapped like the device and lambda clients.
 */
public interface CreateLambdaService {

    @f(a = "blueprints")
    b_2<ListLambdaBlueprintsResponse> listBlueprints();

    @o(a = "roles")
    b_2<CreateBlueprintRoleResponse> createRoles(@a_2 CreateBlueprintRoleRequest roleRequest);

    @o(a = "lambdas")
    b_2<CreateBlueprintLambdaResponse> createLambda(@a_2 CreateBlueprintLambdaRequest lambdaCreateRequest);
}
