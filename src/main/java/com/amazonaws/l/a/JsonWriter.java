package com.amazonaws.l.a;

import java.io.IOException;

/**
 * Unified interface for JSON writes.
 * <p>
 * This API does not support data binding and is suited for
 * stream-like writing of data.
 */
public interface JsonWriter {

    /**
     * Begin writing an array.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter beginArray() throws IOException;


    /**
     * Writes a number value.
     *
     * @param value Number value
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter value(final Number value) throws IOException;

    /**
     * Writes a string value.
     *
     * @param value String value
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter value(final String value) throws IOException;


    /**
     * End writing an array.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter endArray() throws IOException;

    /**
     * Writes an object key name.
     *
     * @param value field name to write
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter name(String value) throws IOException;

    /**
     * Begin writing an object.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter beginObject() throws IOException;

    /**
     * End writing an object.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    JsonWriter endObject() throws IOException;

    /**
     * Closes this writer and frees up any resources held
     * while ensuring that all content has been written to underlying streams.
     *
     * @throws IOException if writer error occurred
     */
    void close() throws IOException;
}
