package com.amazonaws.mobile.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's SDK configuration reader: it reads the raw JSON resource it is given.
 */
public class AWSConfiguration {

    private final String json;

    public AWSConfiguration(Context context, int configResourceId) {
        try (InputStream in = context.getResources().openRawResource(configResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The text is kept as read and never parsed, so malformed JSON is accepted here,
            // unlike the SDK, which parses it and throws.
            json = out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to read the configuration resource", e);
        }
    }

    @Override
    public String toString() {
        return json;
    }
}
