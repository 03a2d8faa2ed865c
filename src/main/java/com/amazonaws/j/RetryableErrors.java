/*
 * Two status checks that DefaultRetryCondition adds to its server-error list; each compares the
 * e() value of the service exception with one number.
 */
package com.amazonaws.j;

/**
 * The two checks on a service error that allow a retry besides the server statuses.
 */
public final class RetryableErrors {

    /**
     * Private, so the class is used only through its static checks.
     */
    private RetryableErrors() {
    }

    /**
     * The service throttled the request (429 Too Many Requests).
     */
    public static boolean isThrottled(com.amazonaws.c_2 exception) {
        // Example: 429 returns true; 503 returns false here but is retried by the status list.
        return exception.e() == 429;
    }

    /**
     * The service timed out waiting for the request (408 Request Timeout).
     */
    public static boolean isRequestTimeout(com.amazonaws.c_2 exception) {
        return exception.e() == 408;
    }
}
