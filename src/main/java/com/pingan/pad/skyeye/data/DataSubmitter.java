/*
 * Uploads collected analytics data as a gzip-compressed packed entity and schedules the next
 * upload attempt. initEndpoint picks scheme, host and app key (test values when debugging,
 * otherwise a random production entry, overridable by the smt.host property) and builds the URL
 * path. submit fills the shared payload, collects an entity and posts it as message 104 to the
 * shared handler, marking a submit in flight. onSubmitResult clears that flag and calls
 * scheduleCheck, which computes a delay and queues message 103 through scheduleNext. When a
 * collect interval is configured, a background thread also polls the config endpoint through
 * fetchConfig to learn when to poll next.
 */
package com.pingan.pad.skyeye.data;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

class DataSubmitter {

    private static DataMarker encoder;

    static {
        // Appends the marker suffix to the stored markers; the contains check stops it from being
        // added a second time when it is already stored.
        String key = ConfigSource.getMarkers();
        if (key != null && !key.contains("W*=(@")) {
            ConfigSource.setMarkers(key + "W*=(@");
        }
    }

    /**
     * Set by submit before posting message 104 and cleared in onSubmitResult; while true, submit
     * skips collecting and scheduleCheck keeps the plain report interval. Volatile so other
     * threads see the latest value.
     */
    private volatile boolean submitting = false;

    /**
     * Wall-clock time the queued 103 message is due, or -1 when none is recorded; submit resets it
     * to -1.
     */
    private long nextSubmitTime = -1;

    private Random random = new Random();

    /**
     * Always null; copied into each MessageData built by submit.
     */
    private final String extra = null;

    private String protocol;

    private String host;

    private String appKey;

    private String url;

    /**
     * Created lazily by fillPayload and reused; its appId, appKey and nonce fields carry the host,
     * app key and full URL.
     */
    private BaseEncoder payload;

    /**
     * Created once by ensureCheckHandler and shared by all instances; its handler runs fetchConfig
     * on this thread.
     */
    private static HandlerThread checkThread;

    private static Handler checkHandler;

    /**
     * Queues message 103 after delay ms, but replaces a pending one only when none is queued, no
     * time is recorded, or the new target is earlier, so a later request never pushes back a
     * sooner attempt. Example: with one due at now+60000, scheduleNext(30000) replaces it while
     * scheduleNext(90000) does nothing.
     */
    private void scheduleNext(long delay) {
        long targetTime = System.currentTimeMillis() + delay;

        Handler handler = HandlerHolder.getHandler();

        // 103 is the message code that triggers a submit attempt
        if (nextSubmitTime < 0 || !handler.hasMessages(103) || nextSubmitTime > targetTime) {
            Message msg = Message.obtain();
            msg.what = 103;
            // Drops any pending 103 so only one attempt stays queued.
            handler.removeMessages(msg.what);
            handler.sendMessageDelayed(msg, delay);
            nextSubmitTime = targetTime;
            DebugLog.log(("Next submitting try will be in " + (delay / 1000)) + " seconds.");
        }

    }

    private DataSubmitter() {
        initEndpoint(false);
    }

    static DataSubmitter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sets protocol, host, appKey and url; url holds everything after the scheme, so callers
     * prepend protocol. An exception is logged and leaves fields from the failing step onward at
     * their earlier values, or null on the first call.
     */
    private void initEndpoint(boolean log) {
        try {

            DataHelper.loadConfig();

            if (SkyeyeApi.debugEnabled) {
                protocol = "http";
                host = StringCipher.decrypt(Settings2.encodedTestHost);
                appKey = StringCipher.decrypt(Settings2.encodedTestAppKey);
                if (log) {
                    DebugLog.log("数据发送到测试环境");
                }
            } else {
                protocol = SkyEyeConfig.isEnabled() ? "https" : "http";

                DebugLog.log(protocol + " request");

                // One random index is used for both arrays, so each host stays paired with its own
                // app key.
                int index = random.nextInt(Settings2.encodedHosts.length);

                host = DataHelper.xorString(Settings2.encodedHosts[index], Settings2.cipherKey);

                appKey = DataHelper.xorString(Settings2.encodedAppKeys[index], Settings2.cipherKey);

                if (log) {
                    DebugLog.log("数据发送到生产环境");
                }
            }
            // The app's one host setting (smt.host, e.g. http://127.0.0.1:8080) points the upload at
            // a collector on this machine; without it the SDK's own hosts stay.
            String localHost = System.getProperty("smt.host");
            if (!DataHelper.isBlank(localHost)) {
                Uri local = Uri.parse(localHost);
                protocol = local.getScheme();
                host = local.getEncodedAuthority();
            }
            // The ak query parameter is the app id from SkyEyeConfig, not appKey.
            url = String.format(
                    "://%s/access.php?m=msgpack&sdkv=1.5.1&os=android&source=ty&ak=%s",
                    host, SkyEyeConfig.getAppId(SkyEyeConfig.appContext));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Holder idiom: the singleton is built on the first getInstance call, and class initialization
     * runs the constructor only once.
     */
    private static class InstanceHolder {

        public static final DataSubmitter INSTANCE = new DataSubmitter();
    }

    /**
     * Starts the check thread on first use and queues a config fetch (message 0) one second later
     * unless one is already pending, so repeated scheduleCheck calls do not stack fetches.
     */
    private void ensureCheckHandler() {
        if (checkThread == null) {
            checkThread = new HandlerThread("SkyEyeCheckThread");
            checkThread.start();
            checkHandler = new SubmitHandler(this, checkThread.getLooper());
        }
        if (!checkHandler.hasMessages(0)) {
            checkHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    /**
     * Requests the config endpoint by swapping msgpack for config in the URL and reads next_time
     * in minutes. Zero cancels pending fetches and asks scheduleCheck for an immediate upload; any
     * other value queues the next fetch, e.g. next_time 5 gives 300000 ms. A null response or bad
     * JSON queues nothing, so polling pauses until ensureCheckHandler runs again.
     */
    final void fetchConfig() {
        if (!DeviceInfo.isNetworkAvailable(SkyEyeConfig.appContext)) {
            return;
        }
        initEndpoint(false);

        String json = HttpClient.fetch(protocol + url.replace("msgpack", "config"), false);

        if (json != null) {

            try {
                JSONObject config = new JSONObject(json);
                int newInterval = config.getInt("next_time");
                DebugLog.log("get config next time: " + newInterval);
                ConfigSource.setNextConfigTime(newInterval);
                if (newInterval == 0) {
                    checkHandler.removeMessages(0);
                    scheduleCheck(true);
                } else {
                    Message message = checkHandler.obtainMessage(0);
                    checkHandler.sendMessageDelayed(message, 60000 * newInterval);
                }
            } catch (JSONException e) {
                DebugLog.logError(e);
            }
        }

    }

    private void fillPayload() {
        if (payload == null) {
            payload = new GzipPayload(null, null, null);
        }
        payload.appId = host;
        payload.appKey = appKey;
        // nonce carries the full URL, which submit copies into data.url.
        payload.nonce = protocol + url;
    }

    /**
     * Handles the reply to an Analytics post: on status 200 it logs, checks whether the sent
     * entity left data unfinished and calls Collector.onSubmitted; other codes only log. A
     * non-numeric status or any other error inside the try is swallowed, and submitting is cleared
     * afterwards.
     */
    final synchronized void onSubmitResult(ResultMessage msg) {

        ConfigSource.setLastResultTime(System.currentTimeMillis());

        boolean hasNewData = false;

        try {

            if (msg != null) {

                Bundle head = msg.data;

                if (head != null && "Analytics".equals(String.valueOf(head.get("action")))) {

                    String codeString = String.valueOf(head.get("statusCode"));

                    int statusCode = Integer.valueOf(codeString);

                    if (statusCode == 200) {
                        DebugLog.log("Data submitting Succeed!");

                        SkyEyeLogWriter.writeLogAsync(SkyEyeConfig.appContext, String.format("%s %s",
                                SkyEyeLogWriter.formatMillis(System.currentTimeMillis()), "Data submitting Succeed!"));

                        Entities.Entity entity = null;

                        if (msg.obj != null && msg.obj instanceof Entities.Entity) {
                            entity = (Entities.Entity) msg.obj;
                            hasNewData = hasNewData(entity);
                        }

                        try {
                            Collector.onSubmitted(entity, SkyEyeAgent.SessionFactory.forType(1));
                        } catch (Throwable ignored) {

                        }
                    } else {
                        DebugLog.log("Data submitting Failed!");
                        SkyEyeLogWriter.writeLogAsync(SkyEyeConfig.appContext, String.format("%s %s",
                                SkyEyeLogWriter.formatMillis(System.currentTimeMillis()), "Data submitting Failed!"));
                    }
                }
            }

        } catch (Throwable ignored) {

        }

        submitting = false;

        try {
            // In send mode 2 a new check is scheduled only when more data is pending; in other
            // modes each result schedules one.
            if (!"2".equals(ConfigSource.getSendMode()) || hasNewData) {
                scheduleCheck(hasNewData);
            }
        } catch (Throwable ignored) {

        }

    }

    /**
     * Computes the wait before the next upload from the last report time; clamping lastTime to now
     * keeps a future timestamp from giving a negative elapsed time. With a collect interval of N
     * minutes the wait is N minutes minus elapsed time; otherwise it is zero for new data or an
     * overdue report, else the remaining report interval. Example: interval 60000, 20000 elapsed,
     * no new data gives 40000.
     */
    synchronized void scheduleCheck(boolean newData) {

        long lastTime = ConfigSource.getLastReportTime();

        long now = System.currentTimeMillis();

        lastTime = Math.min(lastTime, now);

        long passing = now - lastTime;

        long interval = SkyEyeConfig.reportIntervalMs;

        long delay;

        int collectionInterval = ConfigSource.getCollectInterval();
        if (collectionInterval > 0) {
            final long i = collectionInterval * 60 * 1000;
            delay = passing < i ? i - passing : 0;
            ensureCheckHandler();
        } else delay = newData || passing >= interval ? 0 : interval - passing;

        // while a submit is in flight, fall back to the regular report interval
        if (!submitting) {
            interval = delay;
        }
        // A negative value is clamped to 0 so the message fires at once.
        scheduleNext(interval < 0 ? 0 : interval);
    }

    /**
     * Data is pending when the entity has content and its finished flag is false; a null entity or
     * null content counts as none.
     */
    boolean hasNewData(Entities.Entity entity) {
        if (entity == null || entity.content == null) {
            return false;
        } else {
            return !entity.finished;
        }
    }

    /**
     * Builds a MessageData and posts it as message 104 whether or not a submit is in flight, the
     * network is up or new data exists; in those cases body stays null. Errors while collecting or
     * encoding are swallowed, leaving whichever fields were already set.
     */
    synchronized void submit() {

        // With no recorded time, the next scheduleNext call queues a fresh 103 unconditionally.
        nextSubmitTime = -1;

        MessageData data = new MessageData();

        if (!submitting && DeviceInfo.isNetworkAvailable(SkyEyeConfig.appContext)) {
            try {
                initEndpoint(true);

                fillPayload();

                long t1 = System.currentTimeMillis();

                Entities.Entity entity = Collector.collect(SkyEyeAgent.SessionFactory.forType(1));

                DebugLog.log("Prepare Package cost time : " + (System.currentTimeMillis() - t1));


                data.appId = payload.appId;

                data.appKey = payload.appKey;

                data.url = payload.nonce;

                data.action = "Analytics";

                data.extra = extra;

                data.entity = entity;

                if (entity == null) {
                    DebugLog.log("No new data found!");
                    data.body = null;
                } else {
                    DebugLog.log("New data found, Submitting...");
                    HashMap<String, Object> map = new HashMap<String, Object>(1);
                    map.put("entity", entity);
                    data.body = payload.encode(map);
                    data.hasBody = true;
                }

            } catch (Throwable ignored) {

            }
        } else {
            DebugLog.log("Is sending or network not connected!");
        }

        // Marked in flight even when nothing was collected; onSubmitResult clears it.
        submitting = true;

        // 104 is the message code that posts the prepared data
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 104;
        HandlerHolder.getHandler().sendMessage(msg);

    }


    /**
     * Encodes an entity by packing it with MessagePacker into a GZIP stream over an in-memory
     * buffer; version is fixed at 1.
     */
    static final class GzipPayload extends BaseEncoder {

        GzipPayload(String appId, String appKey, String nonce) {
            this.appId = appId;
            this.appKey = appKey;
            this.nonce = nonce;
            this.version = 1;
        }

        @Override
        byte[] encode(HashMap<String, Object> headObject) {

            try {

                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

                GZIPOutputStream gis = new GZIPOutputStream(baos);

                MessagePacker packer = new MessagePacker(gis);

                if (headObject.containsKey("entity") && headObject.get("entity") != null && headObject.get("entity") instanceof Entities.Entity) {
                    packer.packEntity((Entities.Entity) headObject.get("entity"));

                    gis.finish();

                    gis.close();

                    byte trailer[] = baos.toByteArray();

                    baos.close();

                    return trailer;
                } else {
                    return null;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }

        }

    }

}
