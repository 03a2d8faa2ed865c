/*
 * Gson maps the JSON key Policy onto a single policy string.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class GetPolicyResponse {
    @SerializedName("Policy")
    private String policy;
}
