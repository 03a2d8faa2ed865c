package com.ixreno.parse;

/**
 * Objects implementing this interface can validate themselves.
 */
public interface Validatable {
    /**
     * Throws an unchecked exception when the object's fields are invalid.
     */
    void validate();
}
