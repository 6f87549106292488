/*
 * All onEvent overloads funnel into the five-argument one, which drops calls with an empty event
 * id and copies any extra map into the event. Page stays rely on pairing: onResume stores a start
 * time keyed by the context's class name, and onPause removes it and reports the elapsed seconds,
 * so a pause with no earlier resume reports nothing.
 */
package com.garneren.lib.stats.custom;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.reportdata.param.EventInfo;
import com.garneren.lib.reportdata.param.PageInfo;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.custom.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own statistics: each event becomes an EventInfo, each page shown (from onResume to
 * onPause, with its stay in seconds) or tracked a PageInfo, handed to EventReporter, which stores
 * and uploads them.
 */
public class PAStatistics implements IPascStatistics {

    private final Context context;
    private CustomStatisticsBuilder builder;
    /**
     * Start time in milliseconds per page class name; an entry lives from onResume to the matching
     * onPause. Two instances of the same class share one key, so the later resume overwrites the
     * earlier time.
     */
    private final Map<String, Long> resumedAt = new HashMap<>();

    public PAStatistics(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setBuilder(CustomStatisticsBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void trackPage(Context context, String pagetype) {
        PageInfo page = new PageInfo();
        // pageId is the class name of the passed context, the same key onPause uses; no stay is
        // set for a tracked page.
        page.pageId = context.getClass().getName();
        page.pageType = pagetype;
        EventReporter.report(page);
    }

    @Override
    public void onEvent(String eventId) {
        onEvent(eventId, null, null, null, null);
    }

    @Override
    public void onEvent(String eventId, String eventName) {
        onEvent(eventId, eventName, null, null, null);
    }

    @Override
    public void onEvent(String eventId, String label, String longitudelatitude, String pagetype, Map<String, String> event) {
        // Null or empty ids are dropped before anything is built or reported.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        EventInfo info = new EventInfo();
        info.eventId = eventId;
        info.label = label;
        info.longitudeLatitude = longitudelatitude;
        info.pageType = pagetype;
        if (event != null && !event.isEmpty()) {
            // Copied into a new map so later changes to the caller's map do not reach the event; a
            // null or empty map sets no extra info.
            info.setPlusInfo(new HashMap<String, Object>(event));
        }
        EventReporter.report(info);
    }

    @Override
    public void onEvent(String eventId, String label, String longitudelatitude, Map<String, String> event) {
        onEvent(eventId, label, longitudelatitude, null, event);
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> event) {
        onEvent(eventId, label, null, null, event);
    }

    @Override
    public void onEvent(String eventId, Map<String, String> event) {
        onEvent(eventId, null, null, null, event);
    }

    @Override
    public void onPause(Context context) {
        String pageId = context.getClass().getName();
        // remove both reads and clears the start, so a second onPause without a new onResume
        // reports nothing.
        Long start = resumedAt.remove(pageId);
        if (start == null) {
            return;
        }
        PageInfo page = new PageInfo();
        page.pageId = pageId;
        // Whole seconds, rounded down: resumed at 10000 ms and paused at 12999 ms gives "2".
        page.staySeconds = String.valueOf((System.currentTimeMillis() - start) / 1000);
        EventReporter.report(page);
    }

    @Override
    public void onResume(Context context) {
        // Resuming again before a pause overwrites the start, so only the latest resume counts.
        resumedAt.put(context.getClass().getName(), System.currentTimeMillis());
    }
}
