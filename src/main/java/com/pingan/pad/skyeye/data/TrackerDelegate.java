package com.pingan.pad.skyeye.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Hands the public API's calls to SkyEyeContentProvider, so that they are recorded in the
 * process that holds the provider, whichever process they come from: a page start is an insert
 * into on_resume, a page end into on_pause, an event into on_event, each marked as coming from
 * the interface.
 */
class TrackerDelegate {

    void onPageStart(Activity activity) {
        if (activity == null) {
            DebugLog.error("onPageStart failed Activity is null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("page_name", activity.getClass().getName());
        values.put("is_from_interface", true);
        values.put("is_recreate_by_rotation", false);
        insert(activity, "on_resume", values);
    }

    void onPageEnd(Activity activity) {
        if (activity == null) {
            DebugLog.error("onPageEnd failed Activity is null");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("page_name", activity.getClass().getName());
        values.put("is_from_interface", true);
        insert(activity, "on_pause", values);
    }

    /** The data's values go along as strings, numbers and booleans; others as their text. */
    void onEvent(Context context, String eventId, String label, Map<String, Object> data) {
        if (context == null) {
            DebugLog.error("onEvent failed Context is null");
            return;
        }
        ContentValues values = new ContentValues();
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                put(values, entry.getKey(), entry.getValue());
            }
        }
        values.put("event_id", eventId);
        values.put("event_label", label);
        insert(context, "on_event", values);
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static void insert(Context context, String path, ContentValues values) {
        try {
            Uri uri = Uri.parse("content://" + ProviderAuthority.getProviderAuthority(context) + "/" + path);
            context.getContentResolver().insert(uri, values);
        } catch (Throwable e) {
            DebugLog.logThrowable("insert " + path + " failed", e);
        }
    }
}
