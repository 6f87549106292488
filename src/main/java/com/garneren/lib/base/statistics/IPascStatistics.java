/*
 * Contract for reporting analytics events; each overload takes an event id, optionally with a
 * label, an attribute map, or both.
 */
package com.garneren.lib.base.statistics;

import java.util.Map;

public interface IPascStatistics {
    void onEvent(String eventId);
    void onEvent(String eventId, String label);
    void onEvent(String eventId, Map<String, String> attrs);
    void onEvent(String eventId, String label, Map<String, String> attrs);
}
