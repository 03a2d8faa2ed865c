package com.ixreno.session;

import com.ixreno.parse.Validatable;

import lombok.Getter;

/**
 * The security schemes the button offers, as SecurityScheme.Algorithm ordinals.
 */
@Getter
public class SupportedSchemes implements Validatable {
    private int[] schemes;

    @Override
    public void validate() {
    }
}
