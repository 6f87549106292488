/*
 * Process-wide front end that forwards every user call to one UserService kept in a shared field.
 * getInstance creates the single instance lazily. init has to run before any other method, since
 * it stores the service and passes it the context and config, and every other method goes through
 * that field. init and addRequest return this, so calls can be chained.
 */
package com.garneren.business.user;

import android.content.Context;

public class UserManager {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    protected static volatile UserManager instance = null;
    protected UserService service;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                // Checked again under the lock because two threads can both pass the first check,
                // and only the first to lock should create the instance.
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Protected, so callers use getInstance while subclasses remain possible.
     */
    protected UserManager() {

    }

    /**
     * Calling init again replaces the service, and every later call goes to the new one.
     */
    public UserManager init(Context ctx, UserService service, InitConfig config) {
        this.service = service;
        this.service.init(ctx, config);
        return this;
    }

    public UserManager addRequest(Request request) {
        service.addRequest(request);
        return this;
    }

    public String getProperty(String key) {
        return service.getProperty(key);
    }

    public boolean isLoggedIn() {
        return service.isLoggedIn();
    }

    public boolean isSessionValid() {
        return service.isSessionValid();
    }

    public boolean isCertified() {
        return service.isCertified();
    }

    public void logout() {
        service.logout();
    }

    public void reset() {
        service.reset();
    }

    public void startLogin(Request request) {
        service.startLogin(request);
    }

    public void startCertification(int certType, ResultListener listener) {
        service.startCertification(certType, listener);
    }

    public void setLoginStateListener(LoginStateListener listener) {
        service.setLoginStateListener(listener);
    }

    public void startFaceCheck(String appId, DataCallback callback) {
        service.startFaceCheck(appId, callback);
    }

    public void setUserStateListener(UserStateListener listener) {
        service.setUserStateListener(listener);
    }

    public void setUserStatusListener(UserStatusListener listener) {
        service.setUserStatusListener(listener);
    }
}
