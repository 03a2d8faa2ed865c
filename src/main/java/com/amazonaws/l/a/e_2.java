/*
 * Bridges the library-neutral JsonReader and JsonWriter interfaces to Gson's streaming reader and
 * writer. newReader and newWriter each wrap the given character stream in a fresh adapter, and
 * every adapter method forwards to the one Gson instance that adapter owns, so nesting rules and
 * parse errors are Gson's own. Reading translates Gson tokens into JsonToken through toJsonToken
 * and reports the end of input as null rather than as an exception. Writing returns the adapter
 * itself so calls can be chained. No state is shared between adapters.
 */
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
    private static final class GsonReader implements JsonReader {

        private final com.google.gson.stream.JsonReader reader;

        public GsonReader(Reader reader) {
            // The Gson reader takes over the given Reader, so closing this adapter closes that
            // stream too.
            this.reader = new com.google.gson.stream.JsonReader(reader);
        }

        @Override
        public void beginObject() throws IOException {
            reader.beginObject();
        }

        @Override
        public void endObject() throws IOException {
            reader.endObject();
        }

        @Override
        public boolean isContainer() throws IOException {
            // Gson's peek does not consume the token, so a caller can test for a container and
            // then still call beginObject or skipValue on the same value.
            com.google.gson.stream.JsonToken token = reader.peek();
            return com.google.gson.stream.JsonToken.BEGIN_ARRAY.equals(token)
                || com.google.gson.stream.JsonToken.BEGIN_OBJECT.equals(token);
        }

        @Override
        public boolean hasNext() throws IOException {
            return reader.hasNext();
        }

        @Override
        public String nextName() throws IOException {
            return reader.nextName();
        }

        @Override
        public String nextString() throws IOException {
            // The token is peeked first because Gson's nextString accepts only string and number
            // tokens, so null and boolean are consumed here with their own methods.
            com.google.gson.stream.JsonToken token = reader.peek();
            String result = null;
            if (com.google.gson.stream.JsonToken.NULL.equals(token)) {
                // The null is still consumed so the stream moves past it, while result stays null.
                reader.nextNull();
            } else if (com.google.gson.stream.JsonToken.BOOLEAN.equals(token)) {
                // A JSON true becomes the text "true" and false becomes "false".
                result = reader.nextBoolean() ? "true" : "false";
            } else {
                // Strings and numbers both come back as text here, while a name or container token
                // makes Gson throw.
                result = reader.nextString();
            }
            return result;
        }

        @Override
        public JsonToken peek() throws IOException {
            JsonToken result;
            try {
                // An empty stream makes Gson's peek throw EOFException, which is turned into null,
                // the same result END_DOCUMENT gives, so the caller sees null at the end in both
                // cases.
                result = toJsonToken(reader.peek());
            } catch (EOFException ex) {
                result = null;
            }
            return result;
        }

        @Override
        public void skipValue() throws IOException {
            // A whole value is skipped, including every nested array or object inside it.
            reader.skipValue();
        }

        @Override
        public void close() throws IOException {
            reader.close();
        }
    }

    /**
     * Forwards each write to one Gson writer and returns this, so calls chain, for example
     * beginObject().name("a").value("b").endObject(); Gson throws IllegalStateException on an
     * out-of-order call such as a value with no name inside an object.
     */
    private static final class GsonWriter implements JsonWriter {

        private final com.google.gson.stream.JsonWriter writer;

        public GsonWriter(Writer writer) {
            // The Gson writer takes over the given Writer, so closing this adapter closes that
            // stream too.
            this.writer = new com.google.gson.stream.JsonWriter(writer);
        }

        @Override
        public JsonWriter beginArray() throws IOException {
            writer.beginArray();
            return this;
        }

        @Override
        public JsonWriter value(Number value) throws IOException {
            // Gson writes a null Number as JSON null.
            writer.value(value);
            return this;
        }

        @Override
        public JsonWriter value(String value) throws IOException {
            // A null String is written as JSON null.
            writer.value(value);
            return this;
        }

        @Override
        public JsonWriter endArray() throws IOException {
            writer.endArray();
            return this;
        }

        @Override
        public JsonWriter name(String value) throws IOException {
            writer.name(value);
            return this;
        }

        @Override
        public JsonWriter beginObject() throws IOException {
            writer.beginObject();
            return this;
        }

        @Override
        public JsonWriter endObject() throws IOException {
            writer.endObject();
            return this;
        }

        @Override
        public void close() throws IOException {
            // Gson's close throws IOException if an array or object is still open.
            writer.close();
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
        // A new adapter is made for each call, with nothing cached.
        return new GsonReader(stream);
    }

    @Override
    public JsonWriter newWriter(Writer stream) {
        return new GsonWriter(stream);
    }
}
