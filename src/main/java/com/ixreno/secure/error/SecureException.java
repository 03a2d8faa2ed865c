package com.ixreno.secure.error;

/**
 * A failure of the secure session's key exchange.
 */
public class SecureException extends Exception {
    public SecureException(Throwable cause) {
        super(cause);
    }
}
