package com.pingan.pad.skyeye.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's data thread. Everything that touches the record store runs on it, one message at a
 * time: 102 records an SkyEyeAgent.EventPayload, 103 starts a submit, 104 hands the prepared
 * MessageData to the uploader through the EventBus, 105 gives the upload's ResultMessage back to
 * DataSubmitter.
 */
final class HandlerHolder {

    private static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("SkyEyeDataThread");
        thread.start();
        handler = new DataHandler(thread.getLooper());
        // The uploader registers on the EventBus when its class loads; 104 needs it there.
        DataUploader.getInstance();
    }

    static Handler getHandler() {
        return handler;
    }

    static Handler get() {
        return handler;
    }

    private static final class DataHandler extends Handler {
        DataHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 102:
                        if (msg.obj instanceof SkyEyeAgent.EventPayload) {
                            record(((SkyEyeAgent.EventPayload) msg.obj).params);
                        }
                        break;
                    case 103:
                        DataSubmitter.getInstance().submit();
                        break;
                    case 104:
                        EventBus.getInstance().post(msg.obj);
                        break;
                    case 105:
                        DataSubmitter.getInstance().onSubmitResult((ResultMessage) msg.obj);
                        break;
                }
            } catch (Throwable t) {
                DebugLog.logError(t);
            }
        }
    }

    /**
     * Stores one call of the agent in the session store. A session opens with the first record
     * after none is open (apiType 1 only makes sure one is) and closes with the session end; its id
     * is the time it opened. Events carry the globals set through the provider, under their own
     * params. apiType 2, 3, 6 and 7 are page records, 4 events, 5 errors.
     */
    @SuppressWarnings("unchecked")
    private static void record(Map<String, Object> params) {
        RecordStore store = SkyEyeAgent.SessionFactory.forType(1);
        if (store == null) {
            return;
        }
        int apiType = ((Number) params.get("apiType")).intValue();
        long time = Long.parseLong(String.valueOf(params.get("occurTime")));
        if (SkyEyeConfig.sdkSessionId == null) {
            store.insertRecord(time, time, new HashMap<>(SkyEyeConfig.extraParams));
            SkyEyeConfig.sdkSessionId = String.valueOf(time);
            SkyEyeConfig.sessionStartTime = time;
            SkyEyeConfig.sessionCount++;
        }
        long sessionId = Long.parseLong(SkyEyeConfig.sdkSessionId);
        Map<String, Object> map = (Map<String, Object>) params.get("map");
        switch (apiType) {
            case 1:
                return;
            case 4:
                Map<String, Object> data = new HashMap<>(SkyEyeConfig.extraParams);
                if (map != null) {
                    data.putAll(map);
                }
                store.insertEvent((String) params.get("event_id"), (String) params.get("eventLabel"), sessionId,
                        apiType, null, time, data);
                break;
            case 5:
                store.insertEvent(null, (String) params.get("throwable"), sessionId, apiType, null, time, null);
                break;
            default:
                store.insertEvent(null, null, sessionId, apiType, (String) params.get("pageName"), time, map);
                break;
        }
        if (params.containsKey("sessionEnd")) {
            SkyEyeConfig.sdkSessionId = null;
        }
    }
}
