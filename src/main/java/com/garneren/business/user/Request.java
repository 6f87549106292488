package com.garneren.business.user;

/**
 * A caller waiting for a login that UserManager.startLogin starts: one of the three is called
 * once the login screen is done.
 */
public interface Request {

    void onLoginSuccess();

    void onLoginFailed();

    void onLoginCancled();
}
