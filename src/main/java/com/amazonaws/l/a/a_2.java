package com.amazonaws.l.a;

import java.io.Reader;
import java.io.Writer;

/**
 * Abstraction for JSON implementations
 * for {@link b_2} reader and {@link d_2} writer instances.
 */
public interface a_2 {

    /**
     * Returns a reader over the stream; closing that reader also closes the stream.
     */
    b_2 a(Reader stream);

    d_2 a(Writer stream);
}
