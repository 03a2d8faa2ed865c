package com.ixreno.parse;

/**
 * Use this class to represent a validator that does nothing.
 */
public class NoOpValidator implements Validatable {
    /**
     * Always passes, for types with nothing to check.
     */
    @Override
    public void validate() {
        // nothing to do
    }
}
