/*
 * Receives a result as string key-value pairs, or hears of failure or cancellation; startFaceCheck
 * reports through it.
 */
package com.garneren.business.user;

import java.util.Map;

public interface DataCallback {
	void onDataReceived(Map<String, String> data);

	void onFailure();

	void onCancel();
}
