package com.ixreno.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixreno.gatt.ValueListener;

import java.nio.charset.Charset;

/**
 * Reads and writes the button's JSON values (UTF-8). Every parsed value is validated.
 */
public class JsonCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final Gson gson;

    public JsonCodec() {
        this(new Gson());
    }

    public JsonCodec(Gson gson) {
        this.gson = gson;
    }

    public <T extends Validatable> T parse(byte[] json, TypeToken<T> type) {
        T value = gson.fromJson(new String(json, UTF8), type.getType());
        if (value != null) {
            value.validate();
        }
        return value;
    }

    public byte[] serialize(Object value) {
        return gson.toJson(value).getBytes(UTF8);
    }

    /**
     * Only a ValueListener can take raw values.
     */
    public ValueListener toValueListener(Object callback) {
        return (ValueListener) callback;
    }
}
