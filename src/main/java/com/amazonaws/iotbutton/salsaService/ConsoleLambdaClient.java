package com.amazonaws.iotbutton.salsaService;

import c.a.b_2;
import c.a.x;

import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.GetPolicyResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListFunctionsResponse;

/**
 * Wraps one Lambda service that is built for a single region and session at construction.
 */
public class ConsoleLambdaClient {
    private ConsoleLambdaService consoleLambdaService;

    public ConsoleLambdaClient(String region, String sessionId, String consoleSessionToken) {
        this.consoleLambdaService = ConsoleServiceFactory.newLambdaClient(region, sessionId, consoleSessionToken);
    }

    /**
     * This goes through lambdaCompleteFrom, while removePermission uses completeFrom. The two
     * calls are adapted differently.
     */
    public b_2 addPermission(String functionArn, AddPermissionRequest addPermissionRequest) {
        return ObservableAdapter.lambdaCompleteFrom(consoleLambdaService.addPermission(functionArn, addPermissionRequest));
    }

    public x<GetPolicyResponse> getPolicy(String functionName) {
        return ObservableAdapter.from(consoleLambdaService.getPolicy(functionName));
    }

    /**
     * marker continues from an earlier page, and maxItems caps the size of the page.
     */
    public x<ListFunctionsResponse> listFunctions(String marker, int maxItems) {
        return ObservableAdapter.from(consoleLambdaService.listFunctions(marker, maxItems));
    }

    public b_2 removePermission(String functionName, String statementId) {
        return ObservableAdapter.completeFrom(consoleLambdaService.removePermission(functionName, statementId));
    }
}
