/*
 * Wraps the cause of a failed key agreement as a SecureException.
 */
package com.sdk.secure.error;

import com.ixreno.secure.error.SecureException;

public class HandshakeException extends SecureException {

    public HandshakeException(Throwable throwable) {
        super(throwable);
    }
}
