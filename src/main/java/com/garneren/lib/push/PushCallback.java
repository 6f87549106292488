package com.garneren.lib.push;

import android.content.Context;

import java.util.Map;

/**
 * Receives each push message; returns true when it handled the message.
 */
public interface PushCallback {
    boolean onMessage(Context context, String title, String message, Map<String, String> extra);
}
