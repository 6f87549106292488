/*
 * Singleton push channel named "xm" built on MiPushClient. isSupported checks the manufacturer and
 * three MIUI build properties, reading build.prop first and falling back to SystemProperties by
 * reflection. startService registers with the app id and key set earlier through setPushSetting,
 * and cleanup clears the client's notifications. parseMessage turns a MiPushMessage into the JSON
 * shape the vivo channel also uses: title, content and from, plus optional id, action and ex.
 */
package com.pingan.papush.mipush;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.pingan.papush.base.PushCallback;
import com.pingan.papush.base.PushChannel;
import com.pingan.papush.base.PushLogger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONObject;

public class MiPushChannel extends PushChannel {
    private static MiPushChannel instance = null;
    private final String storageProp = "ro.miui.internal.storage";
    private final String versionCodeProp = "ro.miui.ui.version.code";
    private final String versionNameProp = "ro.miui.ui.version.name";

    public static MiPushChannel getInstance() {
        if (instance == null) {
            instance = new MiPushChannel("xm");
        }
        return instance;
    }

    private MiPushChannel(String name) {
        super(name);
    }

    @Override
    public boolean isSupported(Context context) {
        return isMiui();
    }

    @Override
    public void startService(Context context, PushCallback pushCallback) {
        // Both the app id and the key must be non-empty. Otherwise nothing happens, not even
        // storing the callback, so setPushSetting must run first.
        if (!TextUtils.isEmpty(this.pushAppId) && !TextUtils.isEmpty(this.pushAppKey)) {
            PushLogger.debug(this.tag, this.channelName + " startService.");
            this.callback = pushCallback;
            MiPushClient.registerPush(context, this.pushAppId, this.pushAppKey);
        }
    }

    @Override
    public void cleanup(Context context) {
        super.cleanup(context);
        MiPushClient.clearNotification(context);
    }

    private String getSystemProperty(String key, String defaultValue) {
        try {
            Class cls = Class.forName("android.os.SystemProperties");
            // Any reflection failure returns defaultValue, so callers can't tell a missing
            // property from an unreadable one.
            return (String) cls.getMethod("get", new Class[]{String.class, String.class}).invoke(cls, new Object[]{key, defaultValue});
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private boolean isMiui() {
        // This is an exact, case-sensitive match; any other manufacturer string returns false
        // without reading any properties.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            Properties properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fis);
                // Returns true when at least one of the three keys is present in build.prop, even
                // if its value is empty.
                return (properties.getProperty("ro.miui.ui.version.code", null) == null && properties.getProperty("ro.miui.ui.version.name", null) == null && properties.getProperty("ro.miui.internal.storage", null) == null) ? false : true;
            } catch (IOException e) {
                PushLogger.error(this.tag, " isMIUI wrong: " + e.getMessage());
                try {
                    // Reached only when build.prop can't be read; here a property counts only if
                    // its value is non-empty.
                    return (TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code", "")) && TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", "")) && TextUtils.isEmpty(getSystemProperty("ro.miui.internal.storage", ""))) ? false : true;
                } catch (Exception e2) {
                    PushLogger.error(this.tag, " isMIUI wrong2: " + e2.getMessage());
                    return false;
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            return false;
        }
    }

    public JSONObject parseMessage(MiPushMessage miPushMessage) {
        try {
            JSONObject result = new JSONObject();
            String title = miPushMessage.getTitle();
            String description = miPushMessage.getDescription();
            String content = miPushMessage.getContent();
            // The content is itself JSON: id is kept as text, while ex and action hold JSON text
            // that is parsed into nested objects. For example, content
            // {"id":"7","action":"{\"p\":1}"} yields id "7" and action {"p":1}.
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject payload = new JSONObject(content);
                    String id = payload.optString("id");
                    String ex = payload.optString("ex");
                    String action = payload.optString("action");
                    PushLogger.debug(this.tag, "ex=" + ex);
                    PushLogger.debug(this.tag, "id=" + id);
                    PushLogger.debug(this.tag, "action=" + action);
                    // Each nested parse fails on its own, so a bad ex is logged and dropped while
                    // id and action are still added.
                    if (!TextUtils.isEmpty(ex)) {
                        try {
                            result.putOpt("ex", new JSONObject(ex));
                        } catch (Exception e) {
                            PushLogger.error(this.tag, "ex error=" + e.getMessage());
                        }
                    }
                    if (!TextUtils.isEmpty(id)) {
                        result.putOpt("id", id);
                    }
                    if (!TextUtils.isEmpty(action)) {
                        try {
                            result.putOpt("action", new JSONObject(action));
                        } catch (Exception e) {
                            PushLogger.error(this.tag, "action error=" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Content that isn't JSON drops id, ex and action, but title, content and from
                    // are still added below.
                    PushLogger.error(this.tag, "payloadJson error=" + e.getMessage());
                }
            }
            // putOpt skips null values, so a null title or description leaves that key out. The
            // content key comes from the description, not from the payload.
            result.putOpt("title", title);
            result.putOpt("content", description);
            result.putOpt("from", "xm");
            PushLogger.debug(this.tag, "result=" + result.toString());
            return result;
        } catch (Exception e) {
            PushLogger.error(this.tag, "getMsgJSON error=" + e.getMessage());
            // Returns null only when building the result itself fails.
            return null;
        }
    }
}
