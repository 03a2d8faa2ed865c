package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.GetPolicyResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListFunctionsResponse;

import e.b.a_2;
import e.b.f;
import e.b.o;
import e.b.s;
import e.b.t;
import e.b_2;

/**
 * Every path begins with the same fixed version segment. Keep it identical across all four
 * methods.
 */
public interface ConsoleLambdaService {
    /**
     * This path's placeholder is FunctionArn, while the other methods use FunctionName.
     */
    @o(a = "2015-03-31/functions/{FunctionArn}/policy")
    b_2<AddPermissionResponse> addPermission(@s(a = "FunctionArn") String functionArn, @a_2 AddPermissionRequest request);

    @f(a = "2015-03-31/functions/{FunctionName}/policy")
    b_2<GetPolicyResponse> getPolicy(@s(a = "FunctionName") String functionName);

    @f(a = "2015-03-31/functions")
    b_2<ListFunctionsResponse> listFunctions(@t(a = "Marker") String marker, @t(a = "MaxItems") int maxItems);

    /**
     * The declared result is Void, so no response body is read.
     */
    @e.b.b_2(a = "2015-03-31/functions/{FunctionName}/policy/{StatementId}")
    b_2<Void> removePermission(@s(a = "FunctionName") String functionName, @s(a = "StatementId") String statementId);
}
