/*
 * Builds a ReportRecord in a Robolectric context and checks its serialized bytes at offsets
 * computed from the field lengths. It also checks that the constructor refuses an empty key and
 * that setPayload refuses a payload of 65537 characters.
 */
package com.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A stats record is laid out as its fields, the time and the length-prefixed payload.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRecordTest {

    @Test
    public void aRecordSerializesItsFieldsInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReportRecord record = new ReportRecord(context, "app", "ch", "key");
        record.setPayload("hello");

        byte[] bytes = record.serialize();

        // The id comes from AdIdProvider at run time, so the header length is computed, not fixed:
        // the id starts at byte 12 (4 + 3 + 4 + 1) and the header ends right after it, e.g. head
        // is 28 for a 16-character id.
        String id = AdIdProvider.getId(context);
        int head = 4 + 3 + 4 + 1 + id.length();
        assertEquals(3, bytes[0]);
        assertEquals("app", new String(bytes, 1, 3, "UTF-8"));
        assertEquals(id, new String(bytes, 12, id.length(), "UTF-8"));
        // Total length is the header, four more bytes, a two-byte length and the 5 payload bytes:
        // with a 16-character id, 28 + 4 + 2 + 5 = 39.
        assertEquals(head + 4 + 2 + 5, bytes.length);
        // The payload length 5 is written big-endian in two bytes, so the high byte is 0.
        assertArrayEquals(new byte[]{0, 5}, Arrays.copyOfRange(bytes, head + 4, head + 6));
        assertEquals("hello", new String(bytes, head + 6, 5, "UTF-8"));
    }

    @Test
    public void anEmptyKeyOrOverlongPayloadIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            new ReportRecord(context, "app", "ch", "");
            // fail() runs only if the constructor returns, so the test passes only when
            // InvalidParamException is thrown.
            fail();
        } catch (InvalidParamException expected) {
        }
        // 65537 characters is more than a two-byte unsigned length can hold (at most 65535).
        char[] big = new char[65537];
        Arrays.fill(big, 'x');
        try {
            new ReportRecord(context, "app", "ch", "key").setPayload(new String(big));
            fail();
        } catch (InvalidParamException expected) {
        }
    }
}
