package com.velraria.client.provisioning.error;

/**
 * A secure session that can't be set up.
 */
public class SecureChannelException extends RuntimeException {
    public SecureChannelException(String message, Throwable cause) {
        super(message, cause);
    }
}
