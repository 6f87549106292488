/*
 * Keeps recorded sessions, their events and pages, and requests until an upload clears them.
 * Inserts go straight into the tables. The query methods read sessions, then each session's events
 * and pages, and requests by group, paging by row id through caller-owned arrays (minId, finished)
 * that they update in place. After an upload, updateName deletes rows up to a given id and stores
 * that id in mark, while updateRetry counts attempts there. A single shared instance is created
 * lazily on the application context.
 */
package com.pingan.pad.skyeye.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The session store (SessionFactory type 1) in the app's SQLite database skyeye.db: sessions,
 * the events and pages recorded in them (one table, told apart by their apiType in flags),
 * requests (action), tags and counters, and per table a mark of the rows an upload cleared.
 * Params are kept as JSON text. Table names come only from the fixed set below; every value is
 * a bound parameter.
 */
final class SessionRecordStore extends RecordStore {

    static final String TABLE_SESSION = "session";
    static final String TABLE_EVENT = "event";
    static final String TABLE_ACTION = "action";
    static final String TABLE_TAG = "tag";
    static final String TABLE_COUNTER = "counter";
    /**
     * mark is left out of TABLES, so updateName and rowBound refuse it; only updateName and
     * updateRetry write it, and findId reads it.
     */
    private static final String TABLE_MARK = "mark";

    /**
     * The only names rowBound splices into its SQL text and updateName deletes from; any other
     * name makes them return -1.
     */
    private static final List<String> TABLES = Arrays.asList(TABLE_SESSION, TABLE_EVENT, TABLE_ACTION,
            TABLE_TAG, TABLE_COUNTER);
    /**
     * Events (4) and errors (5) share the event table with page records (2, 3, 6, 7); these
     * filters keep queryEvents and queryPages from returning each other's rows.
     */
    private static final String EVENT_FLAGS = "flags IN (4, 5)";
    private static final String PAGE_FLAGS = "flags IN (2, 3, 6, 7)";

    /**
     * Created by getInstance under the class lock, then reused for every call.
     */
    private static SessionRecordStore instance;

    private final SQLiteOpenHelper helper;

    private SessionRecordStore(Context context) {
        // onCreate runs only when skyeye.db does not exist yet, so these statements describe a new
        // file; the helper opens nothing until the first db() call.
        helper = new SQLiteOpenHelper(context, "skyeye.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT keeps row ids rising and never reused after deletes; paging with
                // _id > minId and clearing with _id <= id both depend on that order.
                db.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id INTEGER,"
                        + " start_time INTEGER, params TEXT)");
                // flags holds the apiType of the record; page_name is null for events and errors.
                db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, label TEXT,"
                        + " session_id INTEGER, flags INTEGER, page_name TEXT, occur_time INTEGER, params TEXT)");
                db.execSQL("CREATE TABLE action (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT,"
                        + " session_sign TEXT, cycle INTEGER, params TEXT)");
                db.execSQL("CREATE TABLE tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT)");
                db.execSQL("CREATE TABLE counter (_id INTEGER PRIMARY KEY AUTOINCREMENT, record_type TEXT,"
                        + " tag_id INTEGER, modified_at INTEGER, count INTEGER)");
                // One row per cleared table, keyed by its name: last_id is the highest row
                // deleted, retry the attempt count.
                db.execSQL("CREATE TABLE mark (name TEXT PRIMARY KEY, last_id INTEGER, retry INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Null before the SDK has a context (SkyEyeConfig.appContext). */
    static synchronized SessionRecordStore getInstance() {
        // Without an app context it returns null and tries again on the next call. The helper
        // keeps the application context, not whatever context was stored.
        if (instance == null && SkyEyeConfig.appContext != null) {
            instance = new SessionRecordStore(SkyEyeConfig.appContext.getApplicationContext());
        }
        return instance;
    }

    private SQLiteDatabase db() {
        // SQLiteOpenHelper keeps the database it opened, so calling this for each statement does
        // not reopen the file; the first call may create it.
        return helper.getWritableDatabase();
    }

    @Override
    long insertRecord(long recordId, long recordTime, Map<String, Object> map) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails. A null map stores NULL
        // for params.
        ContentValues values = new ContentValues();
        values.put("session_id", recordId);
        values.put("start_time", recordTime);
        values.put("params", toJson(map));
        return db().insert(TABLE_SESSION, null, values);
    }

    @Override
    long insertTag(String tagType) {
        ContentValues values = new ContentValues();
        values.put("type", tagType);
        return db().insert(TABLE_TAG, null, values);
    }

    @Override
    long insertCounter(String recordType, long tagId, long modifiedAt, int count) {
        ContentValues values = new ContentValues();
        values.put("record_type", recordType);
        values.put("tag_id", tagId);
        values.put("modified_at", modifiedAt);
        values.put("count", count);
        return db().insert(TABLE_COUNTER, null, values);
    }

    @Override
    long insertEvent(String eventId, String label, long recordId, int flags, String recordName, long recordTime,
                     Map<String, Object> data) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("label", label);
        values.put("session_id", recordId);
        values.put("flags", flags);
        values.put("page_name", recordName);
        values.put("occur_time", recordTime);
        // data may be null (errors pass none); it is stored as NULL and read back as a null params
        // map.
        values.put("params", toJson(data));
        return db().insert(TABLE_EVENT, null, values);
    }

    @Override
    long insertAction(String requestName, String requestUrl, String providerSign, long cycleCode,
                      Map<String, Object> map) {
        ContentValues values = new ContentValues();
        values.put("name", requestName);
        values.put("url", requestUrl);
        values.put("session_sign", providerSign);
        values.put("cycle", cycleCode);
        values.put("params", toJson(map));
        return db().insert(TABLE_ACTION, null, values);
    }

    @Override
    List<Entities.SessionRecord> queryAllSessions() {
        List<Entities.SessionRecord> sessions = new ArrayList<>();
        // Ordered by _id, the insert order, so sessions come out oldest first.
        try (Cursor c = db().rawQuery("SELECT _id, session_id, start_time, params FROM session ORDER BY _id", null)) {
            while (c.moveToNext()) {
                Entities.SessionRecord session = new Entities.SessionRecord();
                session.rowId = c.getLong(0);
                session.sessionId = c.getLong(1);
                session.startTime = c.getLong(2);
                session.params = fromJson(c.getString(3));
                sessions.add(session);
            }
        }
        return sessions;
    }

    /** All events and errors of the session; finished[0] is set, as nothing is left behind. */
    @Override
    List<Entities.EventRecord> queryEvents(long sessionId, boolean[] finished) {
        List<Entities.EventRecord> events = new ArrayList<>();
        // Not paged: every matching row of the session is read in this one call.
        try (Cursor c = db().rawQuery("SELECT _id, event_id, label, flags, occur_time, params FROM event"
                + " WHERE session_id = ? AND " + EVENT_FLAGS + " ORDER BY _id", new String[]{String.valueOf(sessionId)})) {
            while (c.moveToNext()) {
                Entities.EventRecord event = new Entities.EventRecord();
                event.rowId = c.getLong(0);
                event.eventId = c.getString(1);
                event.label = c.getString(2);
                event.type = c.getInt(3);
                event.time = c.getLong(4);
                event.params = fromJson(c.getString(5));
                events.add(event);
            }
        }
        // finished may be null or empty; then nothing is set.
        if (finished != null && finished.length > 0) {
            finished[0] = true;
        }
        return events;
    }

    /**
     * Up to limit requests of the group after row minId[0]; minId[0] becomes the last row taken,
     * finished[0] whether none is left, and the group's sign is added to cachedSessionSigns once it
     * gave a row.
     */
    @Override
    List<Entities.ActionRecord> queryActions(String groupSign, long limit, long[] minId,
                                             List<String> cachedSessionSigns, boolean[] finished) {
        List<Entities.ActionRecord> actions = new ArrayList<>();
        // Example: the group's rows have ids 1 to 120, limit 50 and minId[0] = 0. The first call
        // gives rows 1–50 with minId[0] = 50. The second gives rows 51–100. The third gives 20
        // rows and sets finished.
        try (Cursor c = db().rawQuery("SELECT _id, name, url, session_sign, cycle, params FROM action"
                        + " WHERE session_sign = ? AND _id > ? ORDER BY _id LIMIT ?",
                new String[]{groupSign, String.valueOf(minId[0]), String.valueOf(limit)})) {
            while (c.moveToNext()) {
                Entities.ActionRecord action = new Entities.ActionRecord();
                action.rowId = c.getLong(0);
                action.name = c.getString(1);
                action.url = c.getString(2);
                action.sessionSign = c.getString(3);
                action.cycle = c.getLong(4);
                action.params = fromJson(c.getString(5));
                actions.add(action);
                // Updated row by row, so passing the same array to the next call continues after
                // this page.
                minId[0] = action.rowId;
            }
        }
        // Each sign is added once, and only for a group that returned rows in this call.
        if (!actions.isEmpty() && cachedSessionSigns != null && !cachedSessionSigns.contains(groupSign)) {
            cachedSessionSigns.add(groupSign);
        }
        // A full page reports unfinished even when it took the last rows. Example: 100 rows and
        // limit 50; the second call returns 50 and false, the third returns none and true.
        finished[0] = actions.size() < limit;
        return actions;
    }

    /** Up to limit pages of the session after row minId[0], paged as queryActions. */
    @Override
    List<Entities.PageRecord> queryPages(String sessionSign, long limit, long[] minId, boolean[] finished) {
        List<Entities.PageRecord> pages = new ArrayList<>();
        // sessionSign is compared with the INTEGER session_id column; SQLite's column affinity
        // matches it when it is the session id written as digits.
        try (Cursor c = db().rawQuery("SELECT _id, page_name, flags, occur_time, params FROM event"
                        + " WHERE session_id = ? AND " + PAGE_FLAGS + " AND _id > ? ORDER BY _id LIMIT ?",
                new String[]{sessionSign, String.valueOf(minId[0]), String.valueOf(limit)})) {
            while (c.moveToNext()) {
                Entities.PageRecord page = new Entities.PageRecord();
                page.rowId = c.getLong(0);
                page.pageName = c.getString(1);
                page.type = c.getInt(2);
                page.time = c.getLong(3);
                page.params = fromJson(c.getString(4));
                pages.add(page);
                minId[0] = page.rowId;
            }
        }
        // Same rule as queryActions: only a short page marks the end.
        finished[0] = pages.size() < limit;
        return pages;
    }

    /** The last row of the table that an upload cleared; -1 when none was. */
    @Override
    long findId(String table) {
        // updateRetry can create a mark row with last_id -1, so -1 also comes back for a table
        // whose retries were counted but which was never cleared.
        try (Cursor c = db().rawQuery("SELECT last_id FROM mark WHERE name = ?", new String[]{table})) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** Clears the table's rows up to id and marks id as cleared; the number of rows cleared. */
    @Override
    long updateName(long id, String table) {
        // The name is spliced into the delete statement, so only the fixed tables pass; mark
        // cannot be cleared this way.
        if (!TABLES.contains(table)) {
            return -1;
        }
        SQLiteDatabase db = db();
        // The delete and the mark form one transaction. If either throws, endTransaction without
        // setTransactionSuccessful rolls both back, so rows are never removed without their mark,
        // or the reverse.
        db.beginTransaction();
        try {
            // With id = 50, rows 1–50 are deleted and rows from 51 on stay, including rows
            // inserted while the upload ran.
            int deleted = db.delete(table, "_id <= ?", new String[]{String.valueOf(id)});
            ContentValues values = new ContentValues();
            values.put("name", table);
            values.put("last_id", id);
            // A successful clear resets the count to 0. CONFLICT_REPLACE overwrites the table's
            // earlier mark row.
            values.put("retry", 0);
            db.insertWithOnConflict(TABLE_MARK, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
            return deleted;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds each row to a table of single names (tag); the number added, -1 for other tables. */
    @Override
    long insertList(String table, List<String> rows) {
        // Only tag holds a single text column; any other table, or a null list, returns -1 without
        // writing anything.
        if (!TABLE_TAG.equals(table) || rows == null) {
            return -1;
        }
        long added = 0;
        for (String row : rows) {
            // Each row is a separate insert, so rows stored before a failure stay. Only inserts
            // that returned a row id are counted.
            if (insertTag(row) != -1) {
                added++;
            }
        }
        return added;
    }

    @Override
    long getNameMaxId(String tableName) {
        // Same result rules as getNameMinId: 0 for an empty table, -1 for a name outside TABLES.
        return rowBound("MAX", tableName);
    }

    @Override
    long getNameMinId(String table) {
        return rowBound("MIN", table);
    }

    /** Stores how often clearing the table was tried; the rows changed. */
    @Override
    long updateRetry(String targetTable, int retryCount) {
        ContentValues values = new ContentValues();
        values.put("retry", retryCount);
        // The name is only a bound value here and is not checked against TABLES.
        int changed = db().update(TABLE_MARK, values, "name = ?", new String[]{targetTable});
        // With no mark yet for the table, one is inserted with last_id -1, so findId still reports
        // nothing cleared. The insert path returns 1, or 0 when it failed.
        if (changed == 0) {
            values.put("name", targetTable);
            values.put("last_id", -1);
            changed = db().insert(TABLE_MARK, null, values) == -1 ? 0 : 1;
        }
        return changed;
    }

    /** MAX or MIN of the table's row ids; 0 when it is empty, -1 for an unknown table. */
    private long rowBound(String function, String table) {
        if (!TABLES.contains(table)) {
            return -1;
        }
        // function comes only from the two callers, and table was checked above, so this is one of
        // ten fixed queries.
        try (Cursor c = db().rawQuery("SELECT " + function + "(_id) FROM " + table, null)) {
            // An aggregate always yields one row; on an empty table its value is NULL, which
            // becomes 0.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        }
    }

    private static String toJson(Map<String, Object> map) {
        // A null map stays null, so the column holds NULL rather than an empty JSON object.
        return map == null ? null : new JSONObject(map).toString();
    }

    private static Map<String, Object> fromJson(String json) {
        if (json == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values come back as org.json types: nested objects as JSONObject, arrays as
                // JSONArray, and numbers as Integer, Long or Double depending on their text.
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Malformed text is logged and leaves the map empty, unlike the null returned for a
            // NULL column.
            DebugLog.logError(e);
        }
        return map;
    }
}
