package com.garneren.lib.push;

/**
 * Holds the push service the app started, for the receivers and the app's push controller.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile PushService pushService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public PushService getPushService() {
        return pushService;
    }

    public void setPushService(PushService pushService) {
        this.pushService = pushService;
    }
}
