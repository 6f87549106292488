package com.garneren.lib.userbase.user.event;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.userbase.base.data.user.User;

/**
 * Hands a finished login on to the app's account facade (AppProxy's user service), which keeps
 * the user and its token from then on.
 */
public class LoginNotifier {

    private static final LoginNotifier INSTANCE = new LoginNotifier();

    private LoginNotifier() {
    }

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLogin(User user) {
        AppProxy.getInstance().getUserService().onLogin(user);
    }
}
