/*
 * Unchecked exception carrying only a message, thrown when byte input cannot be parsed.
 */
package com.ixreno.parse;

public class ParseException extends RuntimeException{
    public ParseException(final String msg) {
        super(msg);
    }
}
