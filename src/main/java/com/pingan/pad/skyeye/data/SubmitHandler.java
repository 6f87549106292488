/*
 * Handler on the check thread that answers every message, whatever its code, by running
 * fetchConfig on the DataSubmitter singleton.
 */
package com.pingan.pad.skyeye.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SubmitHandler extends Handler {

	

	private final DataSubmitter submitter;

	SubmitHandler(DataSubmitter sub, Looper looper) {
		super(looper);
		submitter = sub;
	}

	@Override
	public void handleMessage(Message msg) {
		DataSubmitter.getInstance().fetchConfig();
	}
}
