/*
 * Persists SkyEyeConfig's appId and channelId through ConfigSource, then loads the stored session
 * count and session id back into SkyEyeConfig.
 */
package com.pingan.pad.skyeye.data;

final class ConfigLoader implements Runnable {
    @Override
    public void run() {
        ConfigSource.saveAppId(SkyEyeConfig.appId);
        ConfigSource.saveChannelId(SkyEyeConfig.channelId);
        SkyEyeConfig.sessionCount = ConfigSource.getSessionCount();
        SkyEyeConfig.sdkSessionId = ConfigSource.getSessionId();
    }
}
