package com.garneren.business.user;

/**
 * How a certification ended, heard through startCertification.
 */
public interface ResultListener {
	void onSuccess();

	void onFailure();

	void onCancel();
}
