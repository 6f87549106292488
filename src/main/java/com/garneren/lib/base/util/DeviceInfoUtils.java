/*
 * Packs device details into a string map for callers that pass them on as key-value pairs; its one
 * entry comes from the search library's DeviceUtils.getDeviceId.
 */
package com.garneren.lib.base.util;

import android.content.Context;

import com.garneren.lib.search.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtils {

    /**
     * The device's details by key: "deviceId".
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("deviceId", DeviceUtils.getDeviceId(context));
        return info;
    }
}
