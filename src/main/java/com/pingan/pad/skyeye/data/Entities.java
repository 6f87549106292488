package com.pingan.pad.skyeye.data;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The records of the session store as Collector gathers them and MessagePacker writes them.
 */
final class Entities {

    private Entities() {
    }

    /**
     * One submit's worth of records: content is the list of SessionRecords. lastEventRow and
     * lastClosedSessionRow are the highest store rows it took, so that a successful upload clears
     * exactly those.
     */
    static final class Entity implements Writable {
        Object content;
        /** False while more records wait than one submit takes. */
        boolean finished;
        long lastEventRow;
        long lastClosedSessionRow;

        @Override
        @SuppressWarnings("unchecked")
        public void write(MessagePacker packer) throws IOException {
            List<SessionRecord> sessions = (List<SessionRecord>) content;
            packer.packArrayHeader(sessions.size());
            for (SessionRecord session : sessions) {
                packer.packPackable(session);
            }
        }
    }

    /** A session (its id is the time it opened) with the events and pages recorded in it. */
    static final class SessionRecord implements Writable {
        long rowId;
        long sessionId;
        long startTime;
        Map<String, Object> params;
        List<EventRecord> events;
        List<PageRecord> pages;

        @Override
        public void write(MessagePacker packer) throws IOException {
            packer.packMapHeader(5);
            packer.packString("session_id").packLong(sessionId);
            packer.packString("start_time").packLong(startTime);
            packer.packString("params").packMap(params);
            packer.packString("events").packArrayHeader(events.size());
            for (EventRecord event : events) {
                packer.packPackable(event);
            }
            packer.packString("pages").packArrayHeader(pages.size());
            for (PageRecord page : pages) {
                packer.packPackable(page);
            }
        }
    }

    /** An event (type 4) or an error (type 5, its text in label). */
    static final class EventRecord implements Writable {
        long rowId;
        String eventId;
        String label;
        int type;
        long time;
        Map<String, Object> params;

        @Override
        public void write(MessagePacker packer) throws IOException {
            packer.packMapHeader(5);
            packer.packString("event_id").packString(eventId);
            packer.packString("label").packString(label);
            packer.packString("type").packInt(type);
            packer.packString("time").packLong(time);
            packer.packString("params").packMap(params);
        }
    }

    /** A page start (2, 6) or end (3, 7); a session end is an end without a page. */
    static final class PageRecord implements Writable {
        long rowId;
        String pageName;
        int type;
        long time;
        Map<String, Object> params;

        @Override
        public void write(MessagePacker packer) throws IOException {
            packer.packMapHeader(4);
            packer.packString("page").packString(pageName);
            packer.packString("type").packInt(type);
            packer.packString("time").packLong(time);
            packer.packString("params").packMap(params);
        }
    }

    /** A request the store keeps under the sign of its session. */
    static final class ActionRecord {
        long rowId;
        String name;
        String url;
        String sessionSign;
        long cycle;
        Map<String, Object> params;
    }
}
