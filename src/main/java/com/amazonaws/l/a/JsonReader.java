package com.amazonaws.l.a;

import java.io.IOException;

/**
 * Unified interface for JSON reads.
 *
 * This API does not support data binding and is suited for stream-like
 * parsing of data.
 */
public interface JsonReader {
    /**
     * Begin dealing with a JSON object.
     *
     * @throws IOException if parse error occurred.
     */
    void beginObject() throws IOException;

    /**
     * Finish dealing with a JSON object.
     *
     * @throws IOException if parse error occurred.
     */
    void endObject() throws IOException;

    /**
     * Determine if current reading point (next) is a
     * "composite" type which is comprised of either an
     * array or an object.
     *
     * @return the value boolean
     * @throws IOException if parse error occurred
     */
    boolean isContainer() throws IOException;

    /**
     * Determine if the current container has more elements.
     *
     * @return the value boolean
     * @throws IOException if parse error occurred
     */
    boolean hasNext() throws IOException;

    /**
     * Get the next name as string.
     *
     * @return the name
     * @throws IOException if parse error occurred
     */
    String nextName() throws IOException;

    /**
     * Get the next simple value as string, or null for a JSON null.
     *
     * @return the value
     * @throws IOException if parse error occurred
     */
    String nextString() throws IOException;

    /**
     * Get next token in stream.
     *
     * @return Token instance with token type, or null at the end of the document.
     * @throws IOException if parse error occurred
     */
    JsonToken peek() throws IOException;

    /**
     * Skip the next value.
     *
     * @throws IOException if parse error occurred
     */
    void skipValue() throws IOException;

    /**
     * Close the stream and perform clean up.
     *
     * @throws IOException if parse error occurred
     */
    void close() throws IOException;
}
