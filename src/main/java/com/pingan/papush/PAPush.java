package com.pingan.papush;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pingan.papush.base.PushCallback;
import com.pingan.papush.base.PushChannel;
import com.pingan.papush.base.PushLogger;
import com.pingan.papush.hmspush.HmsPushChannel;
import com.pingan.papush.mipush.MiPushChannel;
import com.pingan.papush.vivopush.VivoPushChannel;

/**
 * Picks the vendor push channel of this device (Xiaomi, vivo, Huawei, in that order: the first
 * whose isSupported holds) and starts it with the app's callback, which keeps its regId. A
 * channel's app id and key come from the manifest's meta-data PAPUSH_&lt;channel&gt;_APP_ID and
 * PAPUSH_&lt;channel&gt;_APP_KEY (channel xm, vivo or hw).
 */
public class PAPush {

    private static final String TAG = "PAPush";

    /** Returns the channel started, or null when no vendor channel fits the device. */
    public static PushChannel start(Application application, PushCallback callback, boolean debug) {
        Bundle settings = metaData(application);
        PushChannel[] channels = {MiPushChannel.getInstance(), VivoPushChannel.getInstance(), HmsPushChannel.getInstance()};
        for (PushChannel channel : channels) {
            channel.setLogEnabled(debug);
            String prefix = "PAPUSH_" + channel.getChannelName() + "_";
            channel.setPushSetting(settings.getString(prefix + "APP_ID"), settings.getString(prefix + "APP_KEY"));
            channel.init(application);
            if (channel.isSupported(application)) {
                PushLogger.debug(TAG, "channel " + channel.getChannelName());
                channel.startService(application, callback);
                return channel;
            }
        }
        PushLogger.debug(TAG, "no vendor channel on this device");
        return null;
    }

    private static Bundle metaData(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
