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
        f.a(out).c().b("name").a("button").b("ids").a().a(1).a(2).b().d().e();
        assertEquals("{\"name\":\"button\",\"ids\":[1,2]}", out.toString());

        b_2 reader = f.a(new StringReader(out.toString()));
        assertEquals(c_2.BEGIN_OBJECT, reader.g());
        reader.a();
        assertEquals("name", reader.e());
        assertEquals("button", reader.f());
        assertEquals("ids", reader.e());
        assertTrue(reader.c());
        reader.h();
        reader.b();
        assertNull(reader.g());
        reader.i();
    }

    @Test
    public void topLevelStringMap() {
        Map<String, String> map = f.b(new StringReader(
                "{\"a\":\"x\",\"n\":5,\"t\":true,\"z\":null,\"o\":{\"b\":\"y\"},\"l\":[\"c\"]}"));
        assertEquals(4, map.size());
        assertEquals("x", map.get("a"));
        assertEquals("5", map.get("n"));
        assertEquals("true", map.get("t"));
        assertTrue(map.containsKey("z"));
        try {
            map.put("b", "y");
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        assertTrue(f.b(new StringReader("")).isEmpty());
        try {
            f.b(new StringReader("{\"a\":\"x\""));
            fail();
        } catch (com.amazonaws.b_2 expected) {
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
