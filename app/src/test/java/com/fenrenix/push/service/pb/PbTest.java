/*
 * Checks the protocol buffer message classes nested in Pb. A Msg, an Ack and a Ping are each
 * built, serialized with toByteArray and parsed back, and every field read out must match what was
 * set. A missing required field must fail twice over: the builder throws
 * UninitializedMessageException, and parseFrom throws InvalidProtocolBufferException.
 */
package com.fenrenix.push.service.pb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;

import org.junit.Test;

/**
 * The push wire messages survive a round trip through their bytes, and required fields are
 * enforced.
 */
public class PbTest {

    @Test
    public void aMessageRoundTrips() throws Exception {
        // Non-ASCII content and a UTF-8 ByteString extra check that text survives the encoding
        // byte for byte.
        byte[] bytes = Pb.Msg.newBuilder().setId("m-1").setContent("您有一条新消息")
                .setType(Pb.Msg.Type.TXT).setSender("server")
                .setExtra(ByteString.copyFromUtf8("{\"messageType\":\"1\"}"))
                .setTimestamp(1700000000000L).build().toByteArray();

        Pb.Msg msg = Pb.Msg.parseFrom(bytes);

        assertEquals("m-1", msg.getId());
        assertEquals("您有一条新消息", msg.getContent());
        assertEquals(Pb.Msg.Type.TXT, msg.getType());
        assertEquals("{\"messageType\":\"1\"}", msg.getExtra().toStringUtf8());
        assertEquals(1700000000000L, msg.getTimestamp());
        // Serializing the parsed message again must give identical bytes, so nothing set above was
        // dropped on the way through.
        assertArrayEquals(bytes, msg.toByteArray());
    }

    @Test
    public void ackAndPingRoundTrip() throws Exception {
        // Parsing through the static PARSER and reading the id as raw bytes tries a second path to
        // the same value.
        Pb.Ack ack = Pb.Ack.PARSER.parseFrom(Pb.Ack.newBuilder().setId("m-1").build().toByteArray());
        assertEquals("m-1", ack.getIdBytes().toStringUtf8());

        Pb.Ping ping = Pb.Ping.parseFrom(Pb.Ping.newBuilder().setTimestamp(42L).setSequence(7L).build().toByteArray());
        assertEquals(42L, ping.getTimestamp());
        assertEquals(7L, ping.getSequence());
    }

    @Test(expected = UninitializedMessageException.class)
    public void anAckNeedsItsId() {
        // build() checks required fields, so an Ack with no id throws before any bytes exist.
        Pb.Ack.newBuilder().build();
    }

    @Test
    public void aMessageMissingARequiredFieldIsRejected() {
        // These bytes set only a Ping timestamp, and the test expects them to leave Msg's required
        // id unset.
        byte[] partial = Pb.Ping.newBuilder().setTimestamp(1L).build().toByteArray();
        try {
            Pb.Msg.parseFrom(partial);
            throw new AssertionError("parsed");
        } catch (InvalidProtocolBufferException expected) {
            // The exception carries the partly parsed message, whose id is still unset.
            assertFalse(((Pb.Msg) expected.getUnfinishedMessage()).hasId());
        }
        // A timestamp alone is enough for a Ping, so the failure above comes from Msg's required
        // fields.
        assertTrue(Pb.Ping.newBuilder().setTimestamp(1L).isInitialized());
    }
}
