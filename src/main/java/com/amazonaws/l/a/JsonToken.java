package com.amazonaws.l.a;

/**
 * Unified interface for JSON tokens.
 */
public enum JsonToken {

    /**
     * Array begin.
     */
    BEGIN_ARRAY,
    /**
     * Array end.
     */
    END_ARRAY,
    /**
     * Object begin.
     */
    BEGIN_OBJECT,
    /**
     * Object end.
     */
    END_OBJECT,
    /**
     * Field name.
     */
    FIELD_NAME,
    /**
     * Boolean field.
     */
    VALUE_BOOLEAN,
    /**
     * Null field.
     */
    VALUE_NULL,
    /**
     * Number field.
     */
    VALUE_NUMBER,
    /**
     * String field.
     */
    VALUE_STRING,
    /**
     * Unknown field.
     */
    UNKNOWN,
}
