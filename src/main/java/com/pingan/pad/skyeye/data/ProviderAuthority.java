/*
 * Builds the meta-data key names and the content provider authority string. The key prefix and the
 * shape of the authority are both chosen by the same DataHelper.isBlank check. In either branch
 * the authority starts with the app package name and ends in ".SkyEyeContentProvider".
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;

import java.util.Locale;

public class ProviderAuthority {
    static final String platformPrefix = DataHelper.isBlank("") ? "TD" : "";

    public static final String appIdKey = platformPrefix + "_APP_ID";
    public static final String channelIdKey = platformPrefix + "_CHANNEL_ID";

    public static final String getProviderAuthority(Context context) {
        String pkg = context.getPackageName();
        StringBuilder builder;
        if (!DataHelper.isBlank("")) {
            builder = new StringBuilder();
            builder.append(pkg);
            builder.append(".");
            pkg = "".toLowerCase(Locale.CHINA);
        } else {
            builder = new StringBuilder();
        }
        return builder.append(pkg).append(".SkyEyeContentProvider").toString();
    }
}
