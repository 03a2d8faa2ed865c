/*
 * Retrofit interface for listing lambda blueprints and creating roles and lambdas.
 * newCreateLambdaClient binds it under console-api with the CSRF interceptor only, so each call
 * needs the sign-in cookie and goes to its own REST path rather than through the proxy envelope.
 */
package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListLambdaBlueprintsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.Call;

public interface CreateLambdaService {

    @GET("blueprints")
    Call<ListLambdaBlueprintsResponse> listBlueprints();

    @POST("roles")
    Call<CreateBlueprintRoleResponse> createRoles(@Body CreateBlueprintRoleRequest roleRequest);

    @POST("lambdas")
    Call<CreateBlueprintLambdaResponse> createLambda(@Body CreateBlueprintLambdaRequest lambdaCreateRequest);
}
