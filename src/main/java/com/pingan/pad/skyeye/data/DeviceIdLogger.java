/*
 * Runnable that writes the device id for the given context to the debug log; init hands it to
 * DataHelper.executeAsync.
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;

final class DeviceIdLogger implements Runnable {
    final Context context;

    DeviceIdLogger(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DebugLog.info("DeviceId: " + DeviceIdentifier.getDeviceId(context));
    }
}
