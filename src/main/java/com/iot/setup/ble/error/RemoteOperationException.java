package com.iot.setup.ble.error;

/**
 * Wraps whatever failed inside a device request.
 */
public class RemoteOperationException extends RuntimeException {
    public RemoteOperationException(Throwable cause) {
        super(cause);
    }
}
