package com.ixreno.session;

import com.ixreno.parse.Validatable;

import lombok.Getter;

/**
 * The button's public key (PEM), read as JSON.
 */
@Getter
public class KeyExchangeResponse implements Validatable {
    private String peerKey;

    @Override
    public void validate() {
    }
}
