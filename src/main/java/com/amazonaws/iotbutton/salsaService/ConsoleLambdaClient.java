/*
 * Wraps the function-permission and listing calls as RxJava types: writes come back as
 * Completable, and reads come back as a Single of the response bean. Each method builds a Call on
 * the service created once in the constructor and hands that Call to ObservableAdapter.
 */
package com.amazonaws.iotbutton.salsaService;

import io.reactivex.Completable;
import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.GetPolicyResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListFunctionsResponse;

public class ConsoleLambdaClient {
    private ConsoleLambdaService consoleLambdaService;

    public ConsoleLambdaClient(String region, String userAgent, String endpoint) {
        this.consoleLambdaService = ConsoleServiceFactory.newLambdaClient(region, userAgent, endpoint);
    }

    public Completable addPermission(String functionArn, AddPermissionRequest addPermissionRequest) {
        // Uses lambdaCompleteFrom, whereas removePermission goes through completeFrom, so the two
        // writes are adapted by different helpers.
        return ObservableAdapter.lambdaCompleteFrom(consoleLambdaService.addPermission(functionArn, addPermissionRequest));
    }

    public Single<GetPolicyResponse> getPolicy(String functionName) {
        return ObservableAdapter.from(consoleLambdaService.getPolicy(functionName));
    }

    /**
     * marker is the paging token from a previous page, and maxItems is sent as an integer query
     * value.
     */
    public Single<ListFunctionsResponse> listFunctions(String marker, int maxItems) {
        return ObservableAdapter.from(consoleLambdaService.listFunctions(marker, maxItems));
    }

    public Completable removePermission(String functionName, String statementId) {
        return ObservableAdapter.completeFrom(consoleLambdaService.removePermission(functionName, statementId));
    }
}
