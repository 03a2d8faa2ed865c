package com.amazonaws.j;

/**
 * The two checks on a service error that allow a retry besides the server statuses.
 */
public final class c_2 {

    private c_2() {
    }

    /**
     * The service throttled the request (429 Too Many Requests).
     */
    public static boolean a(com.amazonaws.c_2 exception) {
        return exception.e() == 429;
    }

    /**
     * The service timed out waiting for the request (408 Request Timeout).
     */
    public static boolean b(com.amazonaws.c_2 exception) {
        return exception.e() == 408;
    }
}
