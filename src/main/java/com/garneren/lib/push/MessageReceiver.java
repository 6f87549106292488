package com.garneren.lib.push;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcasts that reach the push channel's receiver.
 */
public interface MessageReceiver {
    void onReceive(Context context, Intent intent);
}
