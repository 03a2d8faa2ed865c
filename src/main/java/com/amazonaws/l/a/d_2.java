package com.amazonaws.l.a;

import java.io.IOException;

/**
 * Unified interface for JSON writes.
 * <p>
 * This API does not support data binding and is suited for
 * stream-like writing of data.
 */
public interface d_2 {

    /**
     * Begin writing an array.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 a() throws IOException;


    /**
     * Writes a number value.
     *
     * @param value Number value
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 a(final Number value) throws IOException;

    /**
     * Writes a string value.
     *
     * @param value String value
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 a(final String value) throws IOException;


    /**
     * End writing an array.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 b() throws IOException;

    /**
     * Writes an object key name.
     *
     * @param value field name to write
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 b(String value) throws IOException;

    /**
     * Begin writing an object.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 c() throws IOException;

    /**
     * End writing an object.
     *
     * @return same writer instance
     * @throws IOException if writer error occurred
     */
    d_2 d() throws IOException;

    /**
     * Closes this writer and frees up any resources held
     * while ensuring that all content has been written to underlying streams.
     *
     * @throws IOException if writer error occurred
     */
    void e() throws IOException;
}
