/*
 * Runs on SkyEyeAgent's pause thread and turns its delayed timer messages into session state
 * changes. Message 3 reposts itself through SkyEyeAgent.handler, so the heartbeat keeps writing
 * the last active time to ConfigSource every 2000 ms until removeSessionMessages removes it. Any
 * other message code is ignored.
 */
package com.pingan.pad.skyeye.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SessionHandler extends Handler {
    SessionHandler(Looper looper) {
        super(looper);
    }

    // 1: app went to background, 2: end the session if still quitting, 3: repeating heartbeat
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SkyEyeAgent.isInBackground = true;
                DataSubmitter.getInstance().scheduleCheck(true);
                break;
            case 2:
                SkyEyeAgent.endSessionIfQuitting();
                break;
            case 3:
                ConfigSource.setLastActiveTime(System.currentTimeMillis());
                SkyEyeAgent.handler.sendEmptyMessageDelayed(3, 2000);
                break;
        }
    }
}
