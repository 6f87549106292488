/*
 * Keeps one pending callback for the login screen it opens and subscribes to EventBus only while a
 * login is under way. The success or cancel event clears the callback and unsubscribes, and only
 * success runs it.
 */
package com.garneren.business.login.manager;

import android.content.Context;

import com.garneren.lib.base.ResultCallback;
import com.garneren.lib.base.event.BaseEvent;
import com.garneren.lib.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opens the login screen; the callback hears of the login once it succeeded (a cancel drops it).
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private ResultCallback pending;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void startLogin(Context context, ResultCallback callback) {
        // A later startLogin before either event replaces this callback; the earlier one is then
        // never run.
        pending = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Router.navigate("/login/main/act");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(BaseEvent event) {
        // Other BaseEvents pass without effect, so the registration lasts until one of these two
        // tags arrives.
        if ("user_login_succeed".equals(event.getTag()) || "user_login_cancle".equals(event.getTag())) {
            ResultCallback callback = pending;
            pending = null;
            EventBus.getDefault().unregister(this);
            if (callback != null && "user_login_succeed".equals(event.getTag())) {
                callback.onResult();
            }
        }
    }
}
