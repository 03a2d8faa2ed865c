package com.sdk.secure.error;

/**
 * Carries the underlying GeneralSecurityException from key agreement as its cause.
 */
public class HandshakeException extends Exception {

    public HandshakeException(Throwable throwable) {
        super(throwable);
    }
}
