package com.ixreno.session;

import lombok.AllArgsConstructor;

/**
 * The app's public key (PEM) and the chosen algorithm, sent as JSON.
 */
@AllArgsConstructor
public class KeyExchangeRequest {
    private final String publicKey;
    private final int algorithm;
}
