package com.amazonaws.iotbutton.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for I/O tasks.
 */
public final class IOUtils {

    /** The buffer size for input and output streams. */
    private static final int BUFFER_SIZE = 4096;

    /** Hidden constructor. */
    private IOUtils() { }

    /**
     * Closes the closeable quietly without raising exceptions.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                // Only IOException is swallowed; a RuntimeException from close() still reaches the
                // caller.
                c.close();
            } catch (RuntimeException re) {
                throw re;
            } catch (IOException ioe) {
                // Ignore. Safe to ignore this exception.
            }
        }
    }

    /**
     * Drains all of the bytes from the input stream and closes it.
     */
    public static void drain(InputStream in) {
        byte[] buff = new byte[BUFFER_SIZE];
        try {
            // The bytes read are thrown away. An IOException ends the drain early, but the stream
            // is still closed.
            while (in.read(buff) != -1) { }
        } catch (IOException ioe) {
            // Ignore and return
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Drains all of the bytes from the input stream and returns the results as a
     * a byte array.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        // This method never closes the stream; that stays with the caller, as in AssetUtils.
        Preconditions.checkNotNull(in, "input stream is null");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[BUFFER_SIZE];
        int cnt;
        // read() may fill less than the buffer, so only cnt bytes are copied. The whole stream is
        // held in memory.
        while ((cnt = in.read(buff)) != -1) {
            out.write(buff, 0, cnt);
        }
        return out.toByteArray();
    }
}
