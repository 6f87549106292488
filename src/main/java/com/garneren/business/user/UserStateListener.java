/*
 * Callback with three outcomes (success, failure, cancel) and no payload, registered through
 * setUserStateListener.
 */
package com.garneren.business.user;

public interface UserStateListener {
	void onSuccess();

	void onFailure();

	void onCancel();
}
