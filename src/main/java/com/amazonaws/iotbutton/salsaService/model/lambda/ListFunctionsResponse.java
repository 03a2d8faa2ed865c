/*
 * Gson fills a list of Function entries and a NextMarker string from capitalized JSON keys.
 */
package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ListFunctionsResponse {
    @SerializedName("Functions")
    private List<Function> functions;
    @SerializedName("NextMarker")
    private String nextMarker;
}
