// Stand-in for the fenrenix push SDK's notify callback (com.fenrenix.push.service).
package com.fenrenix.push.service;

import android.content.Context;

/**
 * Stand-in for the fenrenix push SDK's notify callback (the SDK is the maker's own, shipped
 * obfuscated, and not in this tree apart from its wire codec): receives notify messages as JSON;
 * returns true when the app handled one.
 */
public interface NotifyCallback {
    boolean onNotify(Context context, String json);
}
