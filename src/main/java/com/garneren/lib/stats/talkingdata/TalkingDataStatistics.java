/*
 * Adapts the IPascStatistics interface onto the TalkingData TCAgent. The location and page-type
 * overloads drop those arguments and route by whether a map is present, ending in the label or
 * label-plus-params calls. String maps are copied into Object-valued maps because that is what
 * TCAgent accepts. Page tracking relies on onResume/onPause, which only reach the agent when the
 * context is an Activity.
 */
package com.garneren.lib.stats.talkingdata;

import android.app.Activity;
import android.content.Context;

import com.garneren.lib.statistics.IPascStatistics;
import com.pingan.pad.skyeye.data.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * TalkingData统计实现
 */
public final class TalkingDataStatistics implements IPascStatistics {
    /**
     * The context fixed at construction is used for every event call; only onPause/onResume use
     * the context passed in.
     */
    private Context context;

    public TalkingDataStatistics(Context context) {
        this.context = context;
    }

    // Pages are tracked through onResume/onPause, so a tracked page adds nothing.
    @Override
    public final void trackPage(Context context, String pagetype) {
    }

    // The agent's events carry no location or page type; they go as label and params.
    @Override
    public final void onEvent(String eventId, String label, String longitudelatitude, String pagetype, Map<String, String> map) {
        onEvent(eventId, label, longitudelatitude, map);
    }

    @Override
    public final void onEvent(String eventId, String label, String longitudelatitude, Map<String, String> map) {
        // A null map is no map: the event goes with its label alone.
        if (map == null) {
            onEvent(eventId, label);
        } else {
            onEvent(eventId, label, map);
        }
    }

    @Override
    public final void onEvent(String eventId) {
        TCAgent.onEvent(this.context, eventId);
    }

    @Override
    public final void onEvent(String eventId, String label) {
        TCAgent.onEvent(this.context, eventId, label);
    }

    @Override
    public final void onEvent(String eventId, String label, Map<String, String> map) {
        // The map must not be null here, since keySet is read directly; the four-argument overload
        // sends null maps to the label-only call instead.
        Map<String, Object> params = new HashMap<>();
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        TCAgent.onEvent(this.context, eventId, label, params);
    }

    @Override
    public final void onEvent(String eventId, Map<String, String> map) {
        Map<String, Object> params = new HashMap<>();
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        // An empty string fills the label slot, because this TCAgent call takes a label before the
        // params.
        TCAgent.onEvent(this.context, eventId, "", params);
    }

    @Override
    public final void onPause(Context context) {
        // Non-Activity contexts are silently ignored, so pause and resume from a Service or
        // Application context record nothing.
        if (context instanceof Activity) {
            TCAgent.onPause((Activity) context);
        }
    }

    @Override
    public final void onResume(Context context) {
        if (context instanceof Activity) {
            TCAgent.onResume((Activity) context);
        }
    }
}
