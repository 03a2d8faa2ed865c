package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.b.a.c_2;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString from these fields.
 */
@Data
public class Function {
    @c_2(a = "FunctionName")
    private String functionName;
    @c_2(a = "Description")
    private String description;
    @c_2(a = "FunctionArn")
    private String functionArn;
    @c_2(a = "Handler")
    private String handler;
}
