package com.pingan.papush.base;

/**
 * Keeps each channel's regId: the app stores it (and tells its server) and reads it back, so a
 * channel saves a regId only when it changed.
 */
public interface PushCallback {

    void saveRegId(String channelName, String regId);

    String readRegId(String channelName);
}
