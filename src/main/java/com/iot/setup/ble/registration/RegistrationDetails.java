package com.iot.setup.ble.registration;

import com.ixreno.parse.Validatable;

import lombok.Getter;
import lombok.ToString;

/**
 * The button's registration state, read as JSON.
 */
@Getter
@ToString
public class RegistrationDetails implements Validatable {
    private Integer status;

    @Override
    public void validate() {
    }
}
