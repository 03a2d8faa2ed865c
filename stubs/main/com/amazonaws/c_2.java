package com.amazonaws;

/**
 * Stand-in for the maker's SDK service exception (the SDK is not fetched): a client exception with the HTTP status code.
 */
public class c_2 extends b_2 {

    private final int statusCode;

    public c_2(String message, int statusCode) {
        super(message, null);
        this.statusCode = statusCode;
    }

    public int e() {
        return statusCode;
    }
}
