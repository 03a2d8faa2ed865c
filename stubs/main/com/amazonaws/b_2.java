package com.amazonaws;

/**
 * Stand-in for the maker's SDK client exception (the SDK is not fetched): unchecked, with a message and a cause.
 */
public class b_2 extends RuntimeException {

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
