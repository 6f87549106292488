package com.garneren.lib.push;

import android.content.Context;

/**
 * A push channel the app talks to: started once with its key, then aliases and tags that the
 * server addresses messages to.
 */
public interface PushService {

    void init(Context context, String appKey, String channel, boolean isDebug, PushCallback pushCallback);

    void setMessageReceiver(MessageReceiver messageReceiver);

    MessageReceiver getMessageReceiver();

    void setAlias(String alias);

    void setTag(String tag);

    void removeTag(String tag);

    void setTagCallback(TagCallback tagCallback, boolean isDebug);
}
