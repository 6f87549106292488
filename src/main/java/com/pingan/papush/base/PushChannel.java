package com.pingan.papush.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public abstract class PushChannel {
    /**
     * Built from the runtime subclass, so each channel logs under its own name.
     */
    protected final String tag = "PAPush." + getClass().getSimpleName();
    protected PushCallback callback = null;
    protected String pushAppId;
    protected String pushAppKey;
    protected String channelName = null;

    public abstract boolean isSupported(Context context);

    public abstract void startService(Context context, PushCallback pushCallback);

    public void init(Application application) {
    }

    public PushChannel(String channelName) {
        this.channelName = channelName;
    }

    public void cleanup(Context context) {
    }

    /**
     * Subclasses read these values when starting their service.
     */
    public void setPushSetting(String appId, String appKey) {
        this.pushAppId = appId;
        this.pushAppKey = appKey;
        PushLogger.debug(this.tag, "setPushSetting " + this.pushAppId + ":" + this.pushAppKey);
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void setLogEnabled(boolean enabled) {
        PushLogger.setEnabled(enabled);
    }

    /**
     * An empty regId is passed to the callback as it is; a non-empty one is saved only when it
     * differs from the value the callback already stores for this channel, and a null callback
     * leaves it unsaved.
     */
    public void refreshRegId(String regId) {
        if (TextUtils.isEmpty(regId)) {
            PushLogger.debug(this.tag, "regId is null Exception");
            if (this.callback != null) this.callback.saveRegId(getChannelName(), regId);
        } else if (this.callback == null) {
            // no callback yet, nothing to store the regId with
        } else {
            String savedRegId = this.callback.readRegId(getChannelName());
            if (TextUtils.isEmpty(savedRegId) || !savedRegId.equals(regId)) {
                this.callback.saveRegId(getChannelName(), regId);
            } else {
                PushLogger.debug(this.tag, "regId not need refresh");
            }
        }
    }
}
