/*
 * Hands out JSON readers and writers from one engine created when the class loads, and turns a
 * top-level JSON object into a map of its scalar values. toStringMap drives a reader through peek,
 * beginObject, a loop over names and values, and endObject. Any IOException from that sequence is
 * wrapped in the unchecked b_2.
 */
package com.amazonaws.l.a;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Access point factory to produce {@link JsonReader} reader and {@link JsonWriter} writer implementations.
 */
public class JsonFactory {

    /**
     * The single engine behind every reader and writer created here.
     */
    private static volatile JsonEngine engine;

    static {
        // Set once when the class loads; the shown code never replaces it.
        engine = new e_2();
    }

    /**
     * Produce a {@link JsonReader} reader.
     *
     * @param stream incoming character stream to parse
     * @return new instance to read from
     */
    public static JsonReader getJsonReader(final Reader stream) {
        if (engine == null) {
            throw new IllegalStateException("Json engine is unavailable.");
        }
        // Each call asks the engine for a new reader over the given stream.
        return engine.newReader(stream);
    }

    /**
     * Produce a {@link JsonWriter} writer.
     *
     * @param stream outgoing destination of the writer.
     * @return new instance to write to
     */
    public static JsonWriter getJsonWriter(final Writer stream) {
        if (engine == null) {
            throw new IllegalStateException("Json engine is unavailable.");
        }
        // Same check and forwarding as getJsonReader, for output.
        return engine.newWriter(stream);
    }

    /**
     * Parse string based top-level object map.
     *
     * @param stream contains map data to be converted to a string instance
     * @return Map with string keys and string values for top-level key/value entries
     */
    public static Map<String, String> toStringMap(final Reader stream) {
        // peek() runs first, so this relies on peek() leaving the opening token for beginObject() to
        // consume. If the first token does not begin an object, parsing fails.
        JsonReader reader = getJsonReader(stream);
        // Only IOException is caught; runtime exceptions from the reader pass through unwrapped.
        try {
            Map<String, String> results;
            // An empty document yields an empty map
            if (reader.peek() == null) {
                // Collections.emptyMap is immutable, like the map returned by the other branch.
                results = Collections.emptyMap();
            } else {
                Map<String, String> mapData = new HashMap<String, String>();
                reader.beginObject();
                // Example: {"a":"1","b":{"c":2},"a":"3"} gives {a=3}, with b skipped.
                while (reader.hasNext()) {
                    // The name is consumed first, so the container check that follows looks at the
                    // value.
                    String currentToken = reader.nextName();
                    // Nested arrays and objects are skipped whole, so only top-level scalar values
                    // reach the map.
                    if (reader.isContainer()) {
                        reader.skipValue();
                    } else {
                        // A later duplicate key replaces the earlier value. A JSON null is stored
                        // as a null value.
                        mapData.put(currentToken, reader.nextString());
                    }
                }
                reader.endObject();
                // Closing the reader also closes the caller's stream, per the contract of
                // JsonEngine.newReader.
                reader.close();
                // The caller gets a read-only view, so a put on it throws
                // UnsupportedOperationException.
                results = Collections.unmodifiableMap(mapData);
            }

            return results;
        } catch (IOException ex) {
            // I/O and parse failures are rethrown unchecked, with the original exception as the
            // cause.
            throw new com.amazonaws.b_2("Unable to parse JSON String.", ex);
        }
    }
}
