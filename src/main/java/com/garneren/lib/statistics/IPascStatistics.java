/*
 * Defines the statistics calls a tracker receives: page views, several overloads of custom events,
 * and pause/resume of a screen. StatisticsManager implements it by forwarding each call to
 * registered trackers.
 */
package com.garneren.lib.statistics;

import android.content.Context;

import java.util.Map;

public interface IPascStatistics {

    void trackPage(Context context, String pagetype);

    void onEvent(String eventId);

    void onEvent(String eventId, String eventName);

    /**
     * The widest event overload; the narrower overloads below carry fewer of these fields.
     */
    void onEvent(String eventId, String label, String longitudelatitude, String pagetype, Map<String, String> event);

    void onEvent(String eventId, String label, String longitudelatitude, Map<String, String> event);

    void onEvent(String eventId, String label, Map<String, String> event);

    void onEvent(String eventId, Map<String, String> event);

    void onPause(Context context);

    void onResume(Context context);

}
