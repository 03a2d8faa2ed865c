package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.b.a.c_2;

import java.util.List;

import lombok.Data;

@Data
public class ListFunctionsResponse {
    @c_2(a = "Functions")
    private List<Function> functions;
    @c_2(a = "NextMarker")
    private String nextMarker;
}
