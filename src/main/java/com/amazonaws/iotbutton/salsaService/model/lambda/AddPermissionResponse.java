/*
 * Single-field response that Gson fills from the JSON key Statement.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddPermissionResponse {

    @SerializedName("Statement")
    private String statement;
}
