package com.ixreno.provisioning.sdk.exception;

/**
 * A scan that can't start.
 */
public class ScanException extends RuntimeException {
    public ScanException(String message) {
        super(message);
    }
}
