/*
 * Sends SkyEye payloads over HTTP from a dedicated background thread and reports each outcome as a
 * message. The static initializer registers the singleton on EventBus, starts its HandlerThread
 * and binds a ServiceHandler to that thread's looper; dispatch then queues each MessageData on
 * that handler. upload compresses the bytes unless they are chunked, XORs and checksums them, and
 * posts them. It feeds up_to_where, https and next_time from the JSON reply into the config, and
 * finally posts a ResultMessage with what 105 to HandlerHolder's handler.
 */
package com.pingan.pad.skyeye.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONObject;

/**
 * 天眼数据上传
 */
final class DataUploader extends BaseSender<MessageData> {

    /**
     * Shared by every upload call and reset before each checksum, so bytes from an earlier payload
     * never carry into the value.
     */
    private final CRC32 crc;
    /**
     * Must be set before upload runs, because its action is copied into every result. If it is
     * null, the exception ends the try block after statusCode and responseMsg are already stored.
     */
    static MessageData requestInfo;
    private Handler handler;
    private final HandlerThread handlerThread;

    static {
        // Registration failures are swallowed, so the thread and handler below are still set up.
        try {
            EventBus.getInstance().register(DataUploader.getInstance());
        } catch (final Throwable e) {
        }

        // The thread is started before getLooper, which returns null for a thread that was never
        // started and otherwise waits until the looper exists.
        DataUploader.getInstance().handlerThread.start();
        DataUploader.getInstance().handler = new ServiceHandler(
                DataUploader.getInstance().handlerThread.getLooper());
    }

    final void upload(final String url, final String token, final String method,
                      final String contentType, final byte[] raw, final Object obj, final int mode,
                      final boolean chunked) {
        final ResultMessage rm = new ResultMessage();

        try {
            byte[] data;
            // Chunked payloads are sent as given and others are deflated first. Either way the
            // bytes are XORed with the key afterward, so the CRC covers exactly the bytes that are
            // posted.
            if (chunked) {
                data = raw;
            } else {
                data = compress(raw);
            }

            data = DataHelper.xorBytes(data, SkyEyeKeys.xorKey);

            crc.reset();
            crc.update(data);
            // The checksum is appended as lowercase hex without padding; for example, a CRC of
            // 0x0000ABCD becomes crc=abcd.
            final String urlWithCRC = mode == 0 ? (url + "&crc=" + Long.toHexString(crc.getValue())) : (url + "&crc=" + Long.toHexString(crc.getValue()));
            final long startTime = System.currentTimeMillis();
            final HttpClient.HttpResponse response = HttpClient.post(SkyEyeConfig.appContext, method, token, urlWithCRC, contentType, data);
            final long endTime = System.currentTimeMillis();
            DebugLog.log("POST data size: " + data.length + " cost time: " + (endTime - startTime));
            // Stamped from the monotonic clock, so it is unaffected by wall-clock changes, unlike
            // the cost timing above.
            SkyEyeConfig.lastUpdateTime = SystemClock.elapsedRealtime();

            rm.data.putInt("statusCode", response.statusCode);
            rm.data.putString("responseMsg", response.responseMsg);
            rm.data.putString("action", requestInfo.action);
            rm.obj = obj;
            rm.mode = mode;
            final int responseStatusCode = response.statusCode;

            // HttpClient.FAILED marks a failed request without a JSON body
            if (responseStatusCode != HttpClient.FAILED) {
                // A non-JSON body, or a missing up_to_where or next_time, throws before any setter
                // runs. A missing https becomes 0 through optInt.
                final JSONObject jsonResponse = new JSONObject(response.responseMsg);
                final int upToWhere = jsonResponse.getInt("up_to_where");
                final int status = jsonResponse.optInt("https");
                final int nextTime = jsonResponse.getInt("next_time");
                DebugLog.log("next time: " + nextTime + " " + upToWhere);
                ConfigSource.setUpToWhere(upToWhere);
                SkyEyeConfig.setStatus(status);
                ConfigSource.setNextTime(nextTime);
            }

            DebugLog.debug("TEST", "AUTO: " + response.responseMsg);


        } catch (final Throwable e) {
        }

        // Runs even after a failed request, so the result handler always receives a ResultMessage,
        // possibly holding only some of its fields.
        try {
            final Message msg = Message.obtain();
            msg.what = 105;
            msg.obj = rm;
            HandlerHolder.get().sendMessage(msg);
        } catch (final Throwable e) {
        }
    }

    /**
     * Deflates at best compression in passes of up to 1024 bytes. finish is called before the loop
     * so deflate keeps emitting until all input is flushed, and end frees the native deflater
     * state.
     */
    private final byte[] compress(final byte[] data) throws IOException {
        final Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);

        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream(data.length);
            deflater.finish();
            final byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                final int count = deflater.deflate(buffer);
                os.write(buffer, 0, count);
            }
        } finally {
            deflater.end();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }

        os.close();
        final byte[] output = os.toByteArray();
        DebugLog.log("Original: " + data.length);
        DebugLog.log("Compressed: " + output.length);
        return output;
    }

    public static DataUploader getInstance() {
        return InstanceHolder.instance;
    }

    private DataUploader() {
        crc = new CRC32();
        handler = null;
        handlerThread = new HandlerThread("SkyEyeNetWorkThread");
    }

    /**
     * Messages with a null body are delayed by 200 ms. All others are queued immediately.
     */
    private void sendDelayed(final MessageData data) {
        final Message msg = new Message();
        msg.obj = data;

        int delay = 0;

        if (data.body == null) {
            delay = 200;
        }
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Posts the same what-105 message as upload but with an empty ResultMessage, so receivers see
     * a result that carries no status code.
     */
    final void sendEmptyStatus() {
        try {
            final Message msg = Message.obtain();
            msg.what = 105;
            msg.obj = new ResultMessage();
            HandlerHolder.get().sendMessage(msg);
        } catch (final Throwable e) {
        }
    }

    @Override
    public void dispatch(final MessageData t) {
        sendDelayed(t);
    }

    /**
     * The instance is built once, when this holder class is first touched, under the JVM's
     * class-initialization lock.
     */
    static class InstanceHolder {
        public static final DataUploader instance = new DataUploader();
    }

}
