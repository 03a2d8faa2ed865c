/*
 * Lets JsonFactory create readers and writers without depending on one parser; JsonFactory holds a
 * single implementation and forwards both calls to it.
 */
package com.amazonaws.l.a;

import java.io.Reader;
import java.io.Writer;

/**
 * Abstraction for JSON implementations
 * for {@link JsonReader} reader and {@link JsonWriter} writer instances.
 */
public interface JsonEngine {

    /**
     * Returns a reader over the stream; closing that reader also closes the stream.
     */
    JsonReader newReader(Reader stream);

    /**
     * The output counterpart of newReader.
     */
    JsonWriter newWriter(Writer stream);
}
