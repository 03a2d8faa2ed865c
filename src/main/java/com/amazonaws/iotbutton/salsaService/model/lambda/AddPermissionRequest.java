/*
 * Fields map to capitalized JSON keys through Gson; Lombok generates accessors, equality and
 * toString.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddPermissionRequest {

    @SerializedName("Action")
    private String action = "lambda:InvokeFunction";

    @SerializedName("Principal")
    private String principal;

    @SerializedName("StatementId")
    private String statementId;

    @SerializedName("SourceAccount")
    private String sourceAccount;

    @SerializedName("SourceArn")
    private String sourceArn;
}
