package com.amazonaws.iotbutton.salsaService.model.lambda;

import com.google.b.a.c_2;

import lombok.Data;

/**
 * The policy stays a plain string here, with no further parsing.
 */
@Data
public class GetPolicyResponse {
    @c_2(a = "Policy")
    private String policy;
}
