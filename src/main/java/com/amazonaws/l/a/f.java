package com.amazonaws.l.a;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Access point factory to produce {@link b_2} reader and {@link d_2} writer implementations.
 */
public class f {

    /**
     * The single engine behind every reader and writer created here.
     */
    private static volatile a_2 a;

    static {
        a = new e_2();
    }

    /**
     * Produce a {@link b_2} reader.
     *
     * @param stream incoming character stream to parse
     * @return new instance to read from
     */
    public static b_2 a(final Reader stream) {
        if (a == null) {
            throw new IllegalStateException("Json engine is unavailable.");
        }
        return a.a(stream);
    }

    /**
     * Produce a {@link d_2} writer.
     *
     * @param stream outgoing destination of the writer.
     * @return new instance to write to
     */
    public static d_2 a(final Writer stream) {
        if (a == null) {
            throw new IllegalStateException("Json engine is unavailable.");
        }
        return a.a(stream);
    }

    /**
     * Parse string based top-level object map.
     *
     * @param stream contains map data to be converted to a string instance
     * @return Map with string keys and string values for top-level key/value entries
     */
    public static Map<String, String> b(final Reader stream) {
        // g() is called before a(), so this relies on g() leaving the opening token for a() to
        // consume. If the first token does not begin an object, parsing fails.
        b_2 reader = a(stream);
        try {
            Map<String, String> results;
            // An empty document yields an empty map
            if (reader.g() == null) {
                results = Collections.emptyMap();
            } else {
                Map<String, String> mapData = new HashMap<String, String>();
                reader.a();
                while (reader.d()) {
                    String currentToken = reader.e();
                    // Nested arrays and objects are skipped whole, so only top-level scalar values
                    // reach the map.
                    if (reader.c()) {
                        reader.h();
                    } else {
                        // A later duplicate key replaces the earlier value. A JSON null is stored
                        // as a null value.
                        mapData.put(currentToken, reader.f());
                    }
                }
                reader.b();
                reader.i();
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
