package com.garneren.lib.userbase.user.event;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.userbase.base.data.user.User;

/**
 * Hands a finished login on to the app's account facade (AppProxy's user service), which keeps
 * the user and its token from then on, and keeps the user as the row of the `User` table until
 * the logout.
 */
public class LoginNotifier {

    private static final LoginNotifier INSTANCE = new LoginNotifier();

    private LoginNotifier() {
    }

    public static LoginNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyLogin(User user) {
        user.save();
        AppProxy.getInstance().getUserService().onLogin(user);
    }

    /**
     * Drops the row of the user signed in with this phone number.
     */
    public void notifyLogout(String mobileNo) {
        if (mobileNo != null) {
            User user = new User();
            user.mobileNo = mobileNo;
            user.delete();
        }
    }
}
