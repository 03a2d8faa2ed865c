package com.ixreno.gatt.exception;

import com.ixreno.service.ResponseStatus;

/**
 * Represents an exception related to a gatt command.
 *
 * If response is non-null, this exception carries the response status it was created with.
 * Otherwise, this exception is wrapping another exception.
 */
public class GattCommandException extends RuntimeException {
    /**
     * Null when constructed from a cause; check before reading the status.
     */
    public final ResponseStatus response;

    public GattCommandException(final String msg, final ResponseStatus resp) {
        super(msg);
        this.response = resp;
    }

    /**
     * Wraps another failure; response stays null.
     */
    public GattCommandException(final Throwable cause) {
        super(cause);
        this.response = null;
    }
}
