/*
 * Mutable pair of status code and message whose validate accepts every value.
 */
package com.ixreno.service;

import com.ixreno.parse.Validatable;

public class ResponseStatus implements Validatable {
    public String msg;
    public int status;

    @Override
    public void validate() {
    }
}
