package com.pingan.pad.skyeye.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gathers what the session store holds for one submit, and clears it once the collector took it.
 * Runs on HandlerHolder's thread, where the records are written too, so nothing is added between
 * collect and onSubmitted that the clearing could take along.
 */
final class Collector {

    /** Pages taken per session and submit. */
    private static final long PAGE_LIMIT = 1000;

    private Collector() {
    }

    /**
     * Every session with its events and pages; null when there is nothing to send (no record and
     * no closed session to clear). The open session goes along with its new records each time.
     */
    static Entities.Entity collect(RecordStore store) {
        if (store == null) {
            return null;
        }
        Entities.Entity entity = new Entities.Entity();
        entity.finished = true;
        List<Entities.SessionRecord> sessions = store.queryAllSessions();
        List<Entities.SessionRecord> content = new ArrayList<>();
        String openSession = SkyEyeConfig.sdkSessionId;
        for (Entities.SessionRecord session : sessions) {
            boolean[] eventsDone = {true};
            boolean[] pagesDone = {true};
            session.events = store.queryEvents(session.sessionId, eventsDone);
            session.pages = store.queryPages(String.valueOf(session.sessionId), PAGE_LIMIT, new long[]{0}, pagesDone);
            boolean closed = !String.valueOf(session.sessionId).equals(openSession);
            if (!pagesDone[0]) {
                // The rest of this session's pages and everything after them wait for the next submit.
                entity.finished = false;
                closed = false;
                long cut = session.pages.get(session.pages.size() - 1).rowId;
                for (Iterator<Entities.EventRecord> it = session.events.iterator(); it.hasNext(); ) {
                    if (it.next().rowId > cut) {
                        it.remove();
                    }
                }
            }
            for (Entities.EventRecord event : session.events) {
                entity.lastEventRow = Math.max(entity.lastEventRow, event.rowId);
            }
            for (Entities.PageRecord page : session.pages) {
                entity.lastEventRow = Math.max(entity.lastEventRow, page.rowId);
            }
            if (closed) {
                entity.lastClosedSessionRow = session.rowId;
            }
            if (closed || !session.events.isEmpty() || !session.pages.isEmpty()) {
                content.add(session);
            }
            if (!entity.finished) {
                break;
            }
        }
        if (content.isEmpty()) {
            return null;
        }
        entity.content = content;
        return entity;
    }

    /** Clears the records the accepted upload held, and the sessions that had closed. */
    static void onSubmitted(Entities.Entity entity, RecordStore store) {
        if (entity == null || store == null) {
            return;
        }
        if (entity.lastEventRow > 0) {
            store.updateName(entity.lastEventRow, SessionRecordStore.TABLE_EVENT);
        }
        if (entity.lastClosedSessionRow > 0) {
            store.updateName(entity.lastClosedSessionRow, SessionRecordStore.TABLE_SESSION);
        }
    }
}
