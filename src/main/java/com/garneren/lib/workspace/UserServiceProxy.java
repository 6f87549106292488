/*
 * Public singleton that forwards login, session and user-identity calls to a UserService installed
 * with setUserService. Before one is installed nothing fails. The getters return null, hasLoggedOn
 * returns false, and logout, clearSession and requireLogin do nothing, so requireLogin's runnable
 * never runs in that state.
 */
package com.garneren.lib.workspace;

import android.app.Activity;

public class UserServiceProxy implements UserService {
    private static UserServiceProxy INSTANCE = new UserServiceProxy();

    public static UserServiceProxy getInstance() {
        return INSTANCE;
    }

    private UserService userService;

    /**
     * Stores into INSTANCE rather than this, so the delegate lands on the shared singleton even
     * when called through another instance made with the implicit constructor. A null service is
     * refused with a RuntimeException.
     */
    public void setUserService(UserService userService) {
        if (userService == null) {
            throw new RuntimeException("user不能为空");
        }
        INSTANCE.userService = userService;
    }

    @Override
    public String getToken() {
        if (userService != null) {
            return userService.getToken();
        }
        return null;
    }

    @Override
    public String getUsername() {
        if (userService != null) {
            return userService.getUsername();
        }

        return null;
    }
    /**
     * 获取用户id
     */
    @Override
    public String getUserId() {
        if (userService != null) {
            return userService.getUserId();
        }

        return null;
    }


    @Override
    public boolean hasLoggedOn() {
        if (userService != null) {
            return userService.hasLoggedOn();
        }

        return false;
    }


    @Override
    public void logout() {
        if (userService != null) {
            userService.logout();
        }
    }

    @Override
    public void clearSession() {
        if (userService != null) {
            userService.clearSession();
        }
    }

    @Override
    public void requireLogin(Activity context, Runnable successToRun) {
        if (userService != null) {
            userService.requireLogin(context, successToRun);
        }
    }

}
