package com.amazonaws.iotbutton.util;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Utilities for working with JSON.
 */
public class JsonUtils {

    /** GSON we use for parsing JSON data. */
    private static final Gson gson
        = new Gson();

    /** Hidden constructor. */
    private JsonUtils() { }

    /**
     * Uses GSON to deserialize JSON data to object.
     */
    public static <T> T fromJson(InputStream src, Class<T> clazz) {
        // Always decodes as UTF-8, whatever the platform default. The reader is not closed, so the
        // caller still owns src.
        return gson.fromJson(new InputStreamReader(src, Charset.forName("UTF-8")),
                clazz);
    }

    /**
     * Uses GSON to deserialize JSON data to object.
     */
    public static <T> T fromJson(String src, Class<T> clazz) {
        // Shares the single Gson instance with the other methods; Gson instances are thread-safe.
        return gson.fromJson(src, clazz);
    }

    /**
     * Uses GSON to serialize object to string.
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
