// Stand-in for the fenrenix push SDK's message callback (com.fenrenix.push.service).
package com.fenrenix.push.service;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the fenrenix push SDK's message callback (the SDK is the maker's own, shipped
 * obfuscated, and not in this tree apart from its wire codec): receives each push message;
 * returns true when the app handled it.
 */
public interface MessageCallback {
    boolean onMessage(Context context, String title, String message, Map<String, String> extra);
}
