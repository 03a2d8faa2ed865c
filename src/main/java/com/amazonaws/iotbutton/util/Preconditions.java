package com.amazonaws.iotbutton.util;

/**
 * The preconditions class validates preconditions for processing.
 */
public final class Preconditions {

    /** Hidden constructor. */
    private Preconditions() { }

    /**
     * Validates the given argument against the condition that is expected
     * to be true.
     *
     * @throws java.lang.IllegalArgumentException if the given condition is not true.
     * @param condition The condition to validate
     * @param msg The failure message of the exception
     */
    public static void checkArgument(boolean condition, String msg) {
        if (!condition) {
            // Both checks throw IllegalArgumentException, never NullPointerException, so callers
            // catch a single type.
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Validates the given argument is not <code>null</code>.
     *
     * @throws java.lang.IllegalArgumentException if the given argument is
     *     <code>null</code>.
     * @param obj The object reference to validate
     * @param msg The failure message of the exception
     * @return Returns the given object
     */
    public static <T> T checkNotNull(T obj, String msg) {
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
        // Returning the argument allows the check to be used inline in an assignment.
        return obj;
    }
}
