/*
 * Runs on the looper it is given and turns each message carrying MessageData into one upload
 * through DataUploader, storing that data in DataUploader.requestInfo first; any other message, or
 * data with no body, sends the empty status instead. Any exception thrown while handling is
 * swallowed.
 */
package com.pingan.pad.skyeye.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {
    ServiceHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.obj == null || !(msg.obj instanceof MessageData)) {
                DataUploader.getInstance().sendEmptyStatus();
                return;
            }
            MessageData data = (MessageData) msg.obj;
            DataUploader.requestInfo = data;
            int type = DataUploader.requestInfo.type;
            if (DataUploader.requestInfo.body != null) {
                // The page-event flag is reset before every upload that has a body; the last
                // upload argument is true only when extra reads "true", ignoring case, and false
                // for null.
                SkyEyeAgent.pageEventSent = false;
                // DataSubmitter fills url (the full address), appKey, appId (the host), entity and extra.
                DataUploader.getInstance().upload(DataUploader.requestInfo.url, DataUploader.requestInfo.appKey, DataUploader.requestInfo.appId, null, DataUploader.requestInfo.body, DataUploader.requestInfo.entity, type, Boolean.parseBoolean(DataUploader.requestInfo.extra));
                return;
            }
            DataUploader.getInstance().sendEmptyStatus();
        } catch (Throwable throwable) {
            //nothing
        }


    }
}
