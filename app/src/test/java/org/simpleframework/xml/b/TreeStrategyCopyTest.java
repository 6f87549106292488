/*
 * Round-trips a Holder through a Persister built on strategy e in two ways. The default
 * constructor handles a boxed Integer in an Object field next to a plain String. e("kind", "size")
 * handles a String array. Each test checks the XML text written and the values read back.
 */
package org.simpleframework.xml.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;

/**
 * The strategy e, handed to simple-xml's Persister, writes the real class of a value whose field
 * declares another type and the length of an array, and reads both back.
 */
public class TreeStrategyCopyTest {

    /**
     * Every element is optional, so each test fills only the fields it checks and leaves the rest
     * null.
     */
    @Root(name = "holder")
    public static class Holder {
        @Element(name = "value", required = false)
        public Object value;

        @ElementArray(name = "names", required = false)
        public String[] names;

        @Element(name = "title", required = false)
        public String title;
    }

    /**
     * Serializes the holder to a string so the assertions can search the XML text.
     */
    private String write(Persister persister, Holder holder) throws Exception {
        StringWriter out = new StringWriter();
        persister.write(holder, out);
        return out.toString();
    }

    @Test
    public void realClassIsWrittenAndReadBack() throws Exception {
        Persister persister = new Persister(new e());
        Holder holder = new Holder();
        // 42 autoboxes to Integer, which differs from the declared Object, so the strategy must
        // record the class to read it back.
        holder.value = 42;
        holder.title = "card";

        String xml = write(persister, holder);
        assertTrue(xml, xml.contains("<value class=\"java.lang.Integer\">42</value>"));
        // a value of the declared type gets no class attribute
        assertTrue(xml, xml.contains("<title>card</title>"));

        Holder back = persister.read(Holder.class, xml);
        assertEquals(Integer.valueOf(42), back.value);
        assertEquals("card", back.title);
    }

    @Test
    public void arrayLengthIsWrittenAndReadBack() throws Exception {
        // The length lands under the name size given here, as size="3" for three names; kind= must
        // not appear, since String[] is the field's declared type.
        Persister persister = new Persister(new e("kind", "size"));
        Holder holder = new Holder();
        holder.names = new String[] {"a", "b", "c"};

        String xml = write(persister, holder);
        assertTrue(xml, xml.contains("size=\"3\""));
        assertFalse(xml, xml.contains("kind="));

        // Reading uses the same persister, so it finds the length under the same attribute name it
        // was written with.
        Holder back = persister.read(Holder.class, xml);
        assertArrayEquals(new String[] {"a", "b", "c"}, back.names);
    }
}
