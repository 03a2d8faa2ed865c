/*
 * Turns a one-byte payload into a Byte when the requested TypeToken's raw type is Byte. Any other
 * type or length throws ParseException.
 */
package com.ixreno.parse;

import com.google.gson.reflect.TypeToken;

public class BytePrimitiveParser {

    public <T> T parse(final byte[] inputBytes, final TypeToken<T> clzType) {
        if (!Byte.class.equals(clzType.getRawType())) {
            throw new ParseException("Unsupported primitive type");
        }
        if (inputBytes.length != 1) {
            throw new ParseException(String.format("Invalid byte input. Expected single byte input. " +
                    "Actual number of bytes=%d", inputBytes.length));
        }
        // The unchecked cast fits T because the raw type was already checked to be Byte.
        return (T)Byte.valueOf(inputBytes[0]);
    }
}
