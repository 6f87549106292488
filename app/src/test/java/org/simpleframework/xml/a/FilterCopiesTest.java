package org.simpleframework.xml.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.util.HashMap;
import java.util.Map;

/**
 * The filter copies look a name up in their own source first and then in the one they wrap; the
 * stack asks the source pushed last first. Persister uses them for ${name} templates.
 */
public class FilterCopiesTest {

    @Root(name = "place")
    public static class Place {
        @Element(name = "city")
        public String city;
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void mapFallsBackToItsSource() {
        c filter = new c(map("city", "深圳"), new c(map("district", "福田")));
        assertEquals("深圳", filter.replace("city"));
        assertEquals("福田", filter.replace("district"));
        assertNull(filter.replace("street"));
    }

    @Test
    public void stackAsksTheLastPushedFirst() throws Exception {
        e stack = new e();
        stack.a(new c(map("city", "广州")));
        stack.a(new c(map("city", "深圳")));
        assertEquals("深圳", stack.replace("city"));

        Place place = new Persister(stack).read(Place.class, "<place><city>${city}</city></place>");
        assertEquals("深圳", place.city);
    }
}
