/*
 * Callback with three outcomes (success, failure, cancel) and no payload, registered through
 * setUserStatusListener.
 */
package com.garneren.business.user;

public interface UserStatusListener {
	void onSuccess();

	void onFailure();

	void onCancel();
}
