/*
 * Contract for analytics reporting: named events with an optional label and attribute map, page
 * start and end by name, and pause and resume calls that carry a Context.
 */
package com.garneren.lib.pay.statistics;

import android.content.Context;

import java.util.Map;

public interface IPascStatistics {
    void onEvent(String eventId);
    void onEvent(String eventId, String label);
    void onEvent(String eventId, String label, Map<String, String> attributes);
    void onEvent(String eventId, Map<String, String> attributes);
    void onPageStart(String pageName);
    void onPageEnd(String pageName);

    void onPause(Context context);
    void onResume(Context context);
}
