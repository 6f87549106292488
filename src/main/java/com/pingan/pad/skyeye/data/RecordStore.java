/*
 * Package-private abstract contract for the persistence layer. It covers inserts of records, tags,
 * counters, events and actions that return a long, queries returning lists of Entities record
 * types, and per-table id, name and retry maintenance. Every method is abstract, so storage
 * behaviour is defined entirely by subclasses.
 */
package com.pingan.pad.skyeye.data;

import java.util.List;
import java.util.Map;

abstract class RecordStore {
    abstract long insertRecord(long recordId, long recordTime, Map<String, Object> map);

    abstract long insertTag(String tagType);

    abstract long insertCounter(String recordType, long tagId, long modifiedAt, int count);

    abstract long insertEvent(String eventId, String label, long recordId,
                              final int flags, String recordName, long recordTime, Map<String, Object> data);

    abstract long insertAction(final String requestName,
                               final String requestUrl,
                               final String providerSign,
                               final long cycleCode,
                               final Map<String, Object> map);

    abstract List<Entities.SessionRecord> queryAllSessions();

    abstract List<Entities.EventRecord> queryEvents(final long sessionId,
                                           final boolean[] finished);

    /**
     * minId and finished are arrays, so an implementation can write extra results into them for
     * the caller to read alongside the returned list.
     */
    abstract List<Entities.ActionRecord> queryActions(final String groupSign,
                                                    final long limit,
                                                    final long[] minId,
                                                    final List<String> cachedSessionSigns,
                                                    final boolean[] finished);

    abstract List<Entities.PageRecord> queryPages(final String sessionSign,
                                                  final long limit,
                                                  final long[] minId,
                                                  final boolean[] finished);

    abstract long findId(String table);

    abstract long updateName(long id, final String table);

    abstract long insertList(final String table, final List<String> rows);

    abstract long getNameMaxId(String tableName);

    abstract long getNameMinId(String table);

    abstract long updateRetry(final String targetTable, final int retryCount);
}
