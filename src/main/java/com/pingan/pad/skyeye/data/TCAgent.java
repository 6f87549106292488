/*
 * Static entry points that forward page and event calls to SkyeyeApi: the deprecated onResume and
 * onPause map to onPageStart and onPageEnd, and the shorter onEvent overloads fill in an empty
 * label, then a null extra map, before calling the full form.
 */
package com.pingan.pad.skyeye.data;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public final class TCAgent {
    public static boolean pageEnabled = false;
    public static boolean eventEnabled = false;

    public static boolean locationEnabled = false;

    public static boolean errorEnabled = false;

    public static boolean reportEnabled = false;

    @Deprecated
    public static void onResume(Activity activity) {
        SkyeyeApi.onPageStart(activity);
    }

    @Deprecated
    public static void onPause(Activity activity) {
        SkyeyeApi.onPageEnd(activity);
    }


    public static void onEvent(Context t, String key, String label) {
        onEvent(t, key, label, null);
    }

    public static void onEvent(Context t, String key) {
        onEvent(t, key, "");
    }

    public static void onEvent(Context t, String eventId, String label, Map<String, Object> extra) {
        SkyeyeApi.onEvent(t, eventId, label, extra);
    }

}
