package com.garneren.business.push.util;

import com.pingan.papush.base.PushCallback;

/**
 * Keeps each vendor channel's regId in the push preferences, under "regId_" and the channel's
 * name.
 */
public class PushRegIdStore implements PushCallback {

    @Override
    public void saveRegId(String channelName, String regId) {
        PushPreferences.setString("regId_" + channelName, regId);
    }

    @Override
    public String readRegId(String channelName) {
        return PushPreferences.getString("regId_" + channelName, null);
    }
}
