package com.garneren.lib.weather.manager;

import android.content.Context;
import android.text.TextUtils;

/**
 * Weather condition lookups: a condition text ("晴", "小雨"...) to its condition code, and to the
 * icon drawn for it (drawables weather_icon_*). Texts not in the table get {@link #UNKNOWN}.
 */
class CityCodeLookup {

    static final int UNKNOWN = 999;

    private static final String[] NAMES = {
            "晴", "多云", "少云", "晴间多云", "阴",
            "阵雨", "强阵雨", "雷阵雨", "强雷阵雨", "雷阵雨伴有冰雹", "小雨", "中雨", "大雨", "极端降雨",
            "毛毛雨", "暴雨", "大暴雨", "特大暴雨", "冻雨", "雨",
            "小雪", "中雪", "大雪", "暴雪", "雨夹雪", "雨雪天气", "阵雨夹雪", "阵雪", "雪",
            "薄雾", "雾", "霾", "扬沙", "浮尘", "沙尘暴", "强沙尘暴"};
    private static final int[] CODES = {
            100, 101, 102, 103, 104,
            300, 301, 302, 303, 304, 305, 306, 307, 308,
            309, 310, 311, 312, 313, 399,
            400, 401, 402, 403, 404, 405, 406, 407, 499,
            500, 501, 502, 503, 504, 507, 508};

    /** The drawable of the condition's icon, in the context's package. */
    static int lookupCode(Context context, String name) {
        int code = lookupCodeByName(name);
        String icon;
        if (code == 100) {
            icon = "weather_icon_sunny";
        } else if (code < 200) {
            icon = "weather_icon_cloudy";
        } else if (code < 400) {
            icon = "weather_icon_rain";
        } else if (code < 500) {
            icon = "weather_icon_snow";
        } else if (code < 600) {
            icon = "weather_icon_fog";
        } else {
            icon = "weather_icon_unknown";
        }
        return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
    }

    /** The condition code of a condition text. */
    static int lookupCodeByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            String trimmed = name.trim();
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(trimmed)) {
                    return CODES[i];
                }
            }
        }
        return UNKNOWN;
    }
}
