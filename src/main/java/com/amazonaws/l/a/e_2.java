package com.amazonaws.l.a;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * {@link JsonEngine} implementation using delegates to
 * Google GSON instances.
 */
final class e_2 implements JsonEngine {

    /**
     * Adapts the Gson reader to the JsonReader contract, with one wrapper per stream.
     */
    private static final class a_2 implements JsonReader {

        private final com.google.gson.stream.JsonReader a;

        public a_2(Reader reader) {
            a = new com.google.gson.stream.JsonReader(reader);
        }

        @Override
        public void beginObject() throws IOException {
            a.beginObject();
        }

        @Override
        public void endObject() throws IOException {
            a.endObject();
        }

        /**
         * True only when the next token opens an array or an object. Names, scalars and closing
         * tokens all give false.
         */
        @Override
        public boolean isContainer() throws IOException {
            com.google.gson.stream.JsonToken token = a.peek();
            return com.google.gson.stream.JsonToken.BEGIN_ARRAY.equals(token)
                || com.google.gson.stream.JsonToken.BEGIN_OBJECT.equals(token);
        }

        @Override
        public boolean hasNext() throws IOException {
            return a.hasNext();
        }

        @Override
        public String nextName() throws IOException {
            return a.nextName();
        }

        /**
         * A JSON null is consumed and returned as null, and a boolean becomes "true" or "false".
         * Any other token is read as a string.
         */
        @Override
        public String nextString() throws IOException {
            com.google.gson.stream.JsonToken token = a.peek();
            String result = null;
            if (com.google.gson.stream.JsonToken.NULL.equals(token)) {
                a.nextNull();
            } else if (com.google.gson.stream.JsonToken.BOOLEAN.equals(token)) {
                result = a.nextBoolean() ? "true" : "false";
            } else {
                result = a.nextString();
            }
            return result;
        }

        /**
         * Running out of input counts as the end of the document, so an empty stream returns null
         * instead of throwing.
         */
        @Override
        public JsonToken peek() throws IOException {
            JsonToken result;
            try {
                result = toJsonToken(a.peek());
            } catch (EOFException ex) {
                result = null;
            }
            return result;
        }

        @Override
        public void skipValue() throws IOException {
            a.skipValue();
        }

        @Override
        public void close() throws IOException {
            a.close();
        }
    }

    /**
     * Every write method returns this writer so that calls can be chained.
     */
    private static final class b_2 implements JsonWriter {

        private final com.google.gson.stream.JsonWriter a;

        public b_2(Writer writer) {
            a = new com.google.gson.stream.JsonWriter(writer);
        }

        @Override
        public JsonWriter beginArray() throws IOException {
            a.beginArray();
            return this;
        }

        @Override
        public JsonWriter value(Number value) throws IOException {
            a.value(value);
            return this;
        }

        @Override
        public JsonWriter value(String value) throws IOException {
            a.value(value);
            return this;
        }

        @Override
        public JsonWriter endArray() throws IOException {
            a.endArray();
            return this;
        }

        @Override
        public JsonWriter name(String value) throws IOException {
            a.name(value);
            return this;
        }

        @Override
        public JsonWriter beginObject() throws IOException {
            a.beginObject();
            return this;
        }

        @Override
        public JsonWriter endObject() throws IOException {
            a.endObject();
            return this;
        }

        @Override
        public void close() throws IOException {
            a.close();
        }
    }

    /**
     * Maps the Gson token to JsonToken. A null token and END_DOCUMENT both give null, so callers detect
     * the end by a null result. Any token not listed becomes UNKNOWN.
     */
    private static JsonToken toJsonToken(com.google.gson.stream.JsonToken token) {
        JsonToken result = null;
        if (token != null) {
            switch (token) {
                case BEGIN_ARRAY:
                    result = JsonToken.BEGIN_ARRAY;
                    break;
                case END_ARRAY:
                    result = JsonToken.END_ARRAY;
                    break;
                case BEGIN_OBJECT:
                    result = JsonToken.BEGIN_OBJECT;
                    break;
                case END_OBJECT:
                    result = JsonToken.END_OBJECT;
                    break;
                case NAME:
                    result = JsonToken.FIELD_NAME;
                    break;
                case BOOLEAN:
                    result = JsonToken.VALUE_BOOLEAN;
                    break;
                case NUMBER:
                    result = JsonToken.VALUE_NUMBER;
                    break;
                case NULL:
                    result = JsonToken.VALUE_NULL;
                    break;
                case STRING:
                    result = JsonToken.VALUE_STRING;
                    break;
                case END_DOCUMENT:
                    break;
                default:
                    result = JsonToken.UNKNOWN;
                    break;
            }
        }
        return result;
    }

    @Override
    public JsonReader newReader(Reader stream) {
        return new a_2(stream);
    }

    @Override
    public JsonWriter newWriter(Writer stream) {
        return new b_2(stream);
    }
}
