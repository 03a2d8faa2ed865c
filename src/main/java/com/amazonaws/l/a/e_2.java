package com.amazonaws.l.a;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * {@link com.amazonaws.l.a.a_2} implementation using delegates to
 * Google GSON instances.
 */
final class e_2 implements com.amazonaws.l.a.a_2 {

    /**
     * Adapts the JSON reader to the b_2 contract, with one wrapper per stream.
     */
    private static final class a_2 implements com.amazonaws.l.a.b_2 {

        private final com.google.gson.stream.JsonReader a;

        public a_2(Reader reader) {
            a = new com.google.gson.stream.JsonReader(reader);
        }

        @Override
        public void a() throws IOException {
            a.beginObject();
        }

        @Override
        public void b() throws IOException {
            a.endObject();
        }

        /**
         * True only when the next token opens an array or an object. Names, scalars and closing
         * tokens all give false.
         */
        @Override
        public boolean c() throws IOException {
            com.google.gson.stream.JsonToken token = a.peek();
            return com.google.gson.stream.JsonToken.BEGIN_ARRAY.equals(token)
                || com.google.gson.stream.JsonToken.BEGIN_OBJECT.equals(token);
        }

        @Override
        public boolean d() throws IOException {
            return a.hasNext();
        }

        @Override
        public String e() throws IOException {
            return a.nextName();
        }

        /**
         * A JSON null is consumed and returned as null, and a boolean becomes "true" or "false".
         * Any other token is read as a string.
         */
        @Override
        public String f() throws IOException {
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
        public c_2 g() throws IOException {
            c_2 result;
            try {
                result = e_2.b(a.peek());
            } catch (EOFException ex) {
                result = null;
            }
            return result;
        }

        @Override
        public void h() throws IOException {
            a.skipValue();
        }

        @Override
        public void i() throws IOException {
            a.close();
        }
    }

    /**
     * Every write method returns this writer so that calls can be chained.
     */
    private static final class b_2 implements d_2 {

        private final com.google.gson.stream.JsonWriter a;

        public b_2(Writer writer) {
            a = new com.google.gson.stream.JsonWriter(writer);
        }

        @Override
        public d_2 a() throws IOException {
            a.beginArray();
            return this;
        }

        @Override
        public d_2 a(Number value) throws IOException {
            a.value(value);
            return this;
        }

        @Override
        public d_2 a(String value) throws IOException {
            a.value(value);
            return this;
        }

        @Override
        public d_2 b() throws IOException {
            a.endArray();
            return this;
        }

        @Override
        public d_2 b(String value) throws IOException {
            a.name(value);
            return this;
        }

        @Override
        public d_2 c() throws IOException {
            a.beginObject();
            return this;
        }

        @Override
        public d_2 d() throws IOException {
            a.endObject();
            return this;
        }

        @Override
        public void e() throws IOException {
            a.close();
        }
    }

    /**
     * Maps the JSON token to c_2. A null token and END_DOCUMENT both give null, so callers detect
     * the end by a null result. Any token not listed becomes UNKNOWN.
     */
    private static c_2 b(com.google.gson.stream.JsonToken token) {
        c_2 result = null;
        if (token != null) {
            switch (token) {
                case BEGIN_ARRAY:
                    result = c_2.BEGIN_ARRAY;
                    break;
                case END_ARRAY:
                    result = c_2.END_ARRAY;
                    break;
                case BEGIN_OBJECT:
                    result = c_2.BEGIN_OBJECT;
                    break;
                case END_OBJECT:
                    result = c_2.END_OBJECT;
                    break;
                case NAME:
                    result = c_2.FIELD_NAME;
                    break;
                case BOOLEAN:
                    result = c_2.VALUE_BOOLEAN;
                    break;
                case NUMBER:
                    result = c_2.VALUE_NUMBER;
                    break;
                case NULL:
                    result = c_2.VALUE_NULL;
                    break;
                case STRING:
                    result = c_2.VALUE_STRING;
                    break;
                case END_DOCUMENT:
                    break;
                default:
                    result = c_2.UNKNOWN;
                    break;
            }
        }
        return result;
    }

    @Override
    public com.amazonaws.l.a.b_2 a(Reader stream) {
        return new a_2(stream);
    }

    @Override
    public d_2 a(Writer stream) {
        return new b_2(stream);
    }
}
