/*
 * Declares the function listing and resource-policy calls for Retrofit, each under the same fixed
 * versioned path prefix; calling a method only builds a Call.
 */
package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.GetPolicyResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListFunctionsResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.http.DELETE;

public interface ConsoleLambdaService {
    /**
     * The path variable is named FunctionArn here but FunctionName elsewhere; either way the
     * argument fills the function segment of the URL, and the request object is serialized as the
     * body.
     */
    @POST("2015-03-31/functions/{FunctionArn}/policy")
    Call<AddPermissionResponse> addPermission(@Path("FunctionArn") String functionArn, @Body AddPermissionRequest request);

    @GET("2015-03-31/functions/{FunctionName}/policy")
    Call<GetPolicyResponse> getPolicy(@Path("FunctionName") String functionName);

    @GET("2015-03-31/functions")
    Call<ListFunctionsResponse> listFunctions(@Query("Marker") String marker, @Query("MaxItems") int maxItems);

    /**
     * Void means the response body is not read into any type.
     */
    @DELETE("2015-03-31/functions/{FunctionName}/policy/{StatementId}")
    Call<Void> removePermission(@Path("FunctionName") String functionName, @Path("StatementId") String statementId);
}
