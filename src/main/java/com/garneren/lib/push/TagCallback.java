package com.garneren.lib.push;

import android.content.Context;

/**
 * Receives the channel's notify messages as JSON; returns true when it handled one.
 */
public interface TagCallback {
    boolean onNotify(Context context, String json);
}
