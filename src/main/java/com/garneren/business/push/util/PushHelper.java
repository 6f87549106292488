/*
 * Detects EMUI by reading the ro.build.version.emui system property through reflection. On EMUI it
 * replays a push payload saved as JSON under the "pushKey" preference. handleCachedPush reads and
 * clears that entry before parsing, so a stored payload is handled at most once, even when parsing
 * fails. It then passes the id, content, params, type and title to MessageHelper.handlePush.
 */
package com.garneren.business.push.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.garneren.business.push.MessageHelper;
import com.garneren.business.push.bean.PushPayload;
import com.garneren.lib.base.util.JsonUtils;

import java.lang.reflect.Method;

public class PushHelper {


    public static String splashActivityName = "com.pingan.smt.ui.activity.SplashActivity";

    //获取emui版本
    public static String getEmuiVersion() {
        String emuiVersion = "";

        // Any reflection failure, such as a missing class or method, is swallowed and leaves the
        // version empty.
        try {
            @SuppressLint("PrivateApi")
            Class<?> cls = Class.forName("android.os.SystemProperties");

            @SuppressWarnings("unchecked")
            Method method = cls.getDeclaredMethod("get", String.class);
            // 静态方法，接收者只是占位
            emuiVersion = (String) method.invoke(cls, "ro.build.version.emui");
        } catch (LinkageError | Exception ignored) {

        }
        // A null property value also maps to an empty string, so callers never receive null.
        return TextUtils.isEmpty(emuiVersion) ? "" : emuiVersion;
    }

    /**
     * 是否EMUI
     */
    public static boolean isEmui() {
        // Repeats the reflective lookup on every call; a device without the property counts as
        // non-EMUI.
        return !"".equals(PushHelper.getEmuiVersion());
    }

    /**
     * 在EMUI上读取缓存的推送消息（读取后清空）并交给 MessageHelper 处理
     */
    public static  void handleCachedPush(Context context) {
        if (PushHelper.isEmui()) {
            String token = PushPreferences.getString("pushKey", "");
            // Cleared before the empty check and parsing, so a payload that fails to parse is
            // dropped rather than retried on a later call.
            PushPreferences.setString("pushKey", "");
            if (TextUtils.isEmpty(token)) {
                return;
            }

            PushPayload msg = null;
            // Parse errors are caught and treated like a missing payload.
            try {
                msg = JsonUtils.fromJson(token, PushPayload.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msg == null) {
                return;
            }

            // 未指定 messageType 时默认为 "1"
            String messageType = msg.extra.messageType != null ? msg.extra.messageType : "1";

            MessageHelper.handlePush(context, msg.extra.id,
                    msg.extra.content, msg.extra.params,
                    messageType,
                    msg.title);
        }
    }
}
