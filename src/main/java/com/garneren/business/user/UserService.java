/*
 * Contract that UserManager forwards to. It covers setup, queuing requests, session and
 * certification queries, login, logout, reset, the certification and face-check flows, and
 * listener registration.
 */
package com.garneren.business.user;

import android.content.Context;

public interface UserService {

	void init(Context ctx, InitConfig config);

	void addRequest(Request request);

	String getProperty(String key);

	boolean isLoggedIn();

	boolean isSessionValid();

	boolean isCertified();

	void logout();

	void reset();

	void startLogin(Request request);

	void startCertification(int certType, ResultListener listener);

	void setLoginStateListener(LoginStateListener listener);

	void startFaceCheck(String appId, DataCallback callback);

	void setUserStateListener(UserStateListener listener);

	void setUserStatusListener(UserStatusListener listener);
}
