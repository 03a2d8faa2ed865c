/*
 * Checks the JSON factory's writer and reader over character streams, and its conversion of a
 * top-level object into a string map. The reader parses the writer's output in the same test, so
 * both must agree on the format.
 */
package com.amazonaws.l.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import org.junit.Test;

public class JsonFactoryTest {

    @Test
    public void writesAndReadsOverStreams() throws IOException {
        StringWriter out = new StringWriter();
        JsonFactory.getJsonWriter(out).beginObject().name("name").value("button").name("ids")
                .beginArray().value(1).value(2).endArray().endObject().close();
        // The writer puts no whitespace between tokens.
        assertEquals("{\"name\":\"button\",\"ids\":[1,2]}", out.toString());

        JsonReader reader = JsonFactory.getJsonReader(new StringReader(out.toString()));
        assertEquals(JsonToken.BEGIN_OBJECT, reader.peek());
        reader.beginObject();
        assertEquals("name", reader.nextName());
        assertEquals("button", reader.nextString());
        assertEquals("ids", reader.nextName());
        // The next value is the ids array, so isContainer is true and skipValue passes over the
        // whole array, leaving endObject next.
        assertTrue(reader.isContainer());
        reader.skipValue();
        reader.endObject();
        // At the end of the document, peek returns null rather than throwing.
        assertNull(reader.peek());
        reader.close();
    }

    @Test
    public void topLevelStringMap() {
        // Only scalar members are kept: strings as they are, the number and the boolean as text,
        // and the null member as a key. The nested object and the array are dropped, which leaves
        // 4 entries.
        Map<String, String> map = JsonFactory.toStringMap(new StringReader(
                "{\"a\":\"x\",\"n\":5,\"t\":true,\"z\":null,\"o\":{\"b\":\"y\"},\"l\":[\"c\"]}"));
        assertEquals(4, map.size());
        assertEquals("x", map.get("a"));
        assertEquals("5", map.get("n"));
        assertEquals("true", map.get("t"));
        assertTrue(map.containsKey("z"));
        // The returned map cannot be modified.
        try {
            map.put("b", "y");
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        // Empty input yields an empty map, but an unclosed object throws b_2 with the IOException
        // as its cause.
        assertTrue(JsonFactory.toStringMap(new StringReader("")).isEmpty());
        try {
            JsonFactory.toStringMap(new StringReader("{\"a\":\"x\""));
            fail();
        } catch (com.amazonaws.b_2 expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
