/*
 * Acts as a process-wide fan-out point for statistics. Callers reach the one instance through
 * getInstance, register trackers with addListener, and then every page, event and lifecycle call
 * is forwarded to each registered tracker in registration order. Only the listener list is shared
 * state. Trackers added after a call do not receive that call.
 */
package com.garneren.lib.statistics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatisticsManager implements IPascStatistics {

    private static final String TAG = "StatisticsManager";
    private static volatile StatisticsManager instance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plain ArrayList. Registering the same tracker twice makes it receive every call twice.
     */
    private List<IPascStatistics> listeners = new ArrayList<>();

    /**
     * Null is ignored, so the forwarding loops never call a method on a null element.
     */
    public void addListener(IPascStatistics listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Logs the page type once, however many trackers are registered, then forwards it. A tracker
     * that throws stops delivery to the trackers after it, which holds for every forwarding method
     * here.
     */
    @Override
    public void trackPage(Context context, String pagetype) {
        Log.d(TAG, "pageType " + pagetype);
        for (IPascStatistics l : listeners) {
            l.trackPage(context, pagetype);
        }
    }

    @Override
    public void onEvent(String eventId) {
        for (IPascStatistics l : listeners) {
            l.onEvent(eventId);
        }
    }

    @Override
    public void onEvent(String eventId, String eventName) {
        for (IPascStatistics l : listeners) {
            l.onEvent(eventId, eventName);
        }
    }

    @Override
    public void onEvent(String eventId, String label, String longitudelatitude, String pagetype, Map<String, String> event) {
        for (IPascStatistics l : listeners) {
            l.onEvent(eventId, label, longitudelatitude, pagetype, event);
        }
    }

    @Override
    public void onEvent(String eventId, String label, String longitudelatitude, Map<String, String> event) {
        for (IPascStatistics l : listeners) {
            l.onEvent(eventId, label, longitudelatitude, event);
        }
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> event) {
        for (IPascStatistics l : listeners) {
            l.onEvent(eventId, label, event);
        }
    }

    @Override
    public void onEvent(String eventId, Map<String, String> event) {
        for (IPascStatistics l : listeners) {
            l.onEvent(eventId, event);
        }
    }

    @Override
    public void onPause(Context context) {
        for (IPascStatistics l : listeners) {
            l.onPause(context);
        }
    }

    /**
     * With no listeners registered, this and every other forwarding method does nothing.
     */
    @Override
    public void onResume(Context context) {
        for (IPascStatistics l : listeners) {
            l.onResume(context);
        }
    }

}
