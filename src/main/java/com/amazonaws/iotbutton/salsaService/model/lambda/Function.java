/*
 * Holds one function entry from a list-functions response, with Gson mapping each capitalized JSON
 * key onto its field.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Function {
    @SerializedName("FunctionName")
    private String functionName;
    @SerializedName("Description")
    private String description;
    @SerializedName("FunctionArn")
    private String functionArn;
    @SerializedName("Handler")
    private String handler;
}
