// Stand-in for Google Play services (a host program that does not run here): a connection's outcome.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final PendingIntent resolution;
    private final String message;

    public ConnectionResult(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public String getErrorMessage() {
        return message;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        // Leaves out the resolution, which Play services' own text includes.
        return "ConnectionResult{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
