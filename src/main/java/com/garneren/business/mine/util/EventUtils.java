/*
 * Thin static front over the StatisticsManager singleton: each method forwards an event or a
 * lifecycle call to it unchanged, except the map overload, which picks an overload by whether
 * extra arguments exist.
 */
package com.garneren.business.mine.util;

import android.content.Context;

import com.garneren.lib.statistics.StatisticsManager;

import java.util.Map;

/**
 * 封装统计事件的上报
 */

public class EventUtils {
    public static void onEvent(String eventID, String label, Map<String, String> mapArg) {
        // A null map falls back to the two-argument overload, so callers can pass optional
        // parameters without checking them first.
        if (mapArg != null) {
            StatisticsManager.getInstance().onEvent(eventID, label, mapArg);
        } else {
            EventUtils.onEvent(eventID, label);
        }
    }

    public static void onEvent(String event_id, String label) {
        StatisticsManager.getInstance().onEvent(event_id, label);
    }

    public static void onEvent(String event_id) {
        StatisticsManager.getInstance().onEvent(event_id);
    }

    public static void onResume(Context activity) {
        StatisticsManager.getInstance().onResume(activity);
    }

    public static void onPause(Context activity) {
        StatisticsManager.getInstance().onPause(activity);
    }
}
