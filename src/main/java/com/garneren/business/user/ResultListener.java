package com.garneren.business.user;

/**
 * Stage callbacks, registered per button id through setResultListener.
 */
public interface ResultListener {
	void onStart();

	void onProgress();

	void onComplete();
}
