package com.ixreno.parse;

/**
 * Unchecked, so callers of parse need not declare it.
 */
public class ParseException2 extends RuntimeException{
    public ParseException2(final String msg) {
        super(msg);
    }
}
