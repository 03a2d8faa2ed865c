package com.ixreno.provisioning.sdk.exception;

/**
 * An advertisement that can't be parsed.
 */
public class InvalidScanRecordException extends Exception {
    public InvalidScanRecordException(String message) {
        super(message);
    }
}
