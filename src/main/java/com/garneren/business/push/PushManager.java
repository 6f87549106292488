package com.garneren.business.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garneren.business.push.repository.MessageRepository;
import com.garneren.business.push.model.UnreadCount;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.shortcutbadger.DefaultBadger;
import com.garneren.business.push.shortcutbadger.ShortcutBadgeException;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.push.PushService;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's push controller: binds the signed-in user to the push service (alias = user id) and
 * unbinds on sign-out, and refreshes the unread count that the home page and the message centre
 * show.
 */
public class PushManager {

    /** The home page's count event, with the count as a string under {@link #KEY_MESSAGE_NUM}. */
    public static final String TAG_MESSAGE_SHOW_NUM = "message_show_num_tag";
    public static final String KEY_MESSAGE_NUM = "message_num_key";

    public static void bindPush() {
        PushService service = com.garneren.lib.push.PushManager.getInstance().getPushService();
        UserService user = AppProxy.getInstance().getUserService();
        if (service != null && user != null && user.isLogin()) {
            service.setAlias(user.getUserId());
            // the app's version, so that a message can go to every user of one version
            service.setTag(versionName());
        }
        refreshBadge();
    }

    public static void unbindPush() {
        PushService service = com.garneren.lib.push.PushManager.getInstance().getPushService();
        if (service != null) {
            service.setAlias("");
        }
        postUnreadCount(0);
    }

    /** Signed in elsewhere: this device stops getting the user's messages. */
    public static void kickOff() {
        unbindPush();
    }

    /** Sums the unread counts of the type rows from the server and posts the total. */
    public static void refreshBadge() {
        MessageRepository.fetchRemoteMessages().subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                int count = 0;
                for (MessageBean bean : list) {
                    count += Math.max(0, bean.unreadMessageNum);
                }
                postUnreadCount(count);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // the count shown stays as it was
            }
        });
    }

    private static void postUnreadCount(int count) {
        EventBus.getDefault().post(new UnreadCount(count));
        EventBus.getDefault().post(new BaseEvent(TAG_MESSAGE_SHOW_NUM).put(KEY_MESSAGE_NUM, String.valueOf(count)));
        Context context = AppProxy.getInstance().getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher != null) {
            try {
                new DefaultBadger().setBadgeCount(context, launcher.getComponent(), count);
            } catch (ShortcutBadgeException e) {
                Log.d("PushManager", "no launcher shows badges: " + e.getMessage());
            }
        }
    }

    private static String versionName() {
        Context context = AppProxy.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
