// Stand-in for the fenrenix push SDK's entry class (com.fenrenix.push): the link to the push server.
package com.fenrenix.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrenix.push.d.ActionCallback;
import com.fenrenix.push.service.MessageCallback;
import com.fenrenix.push.service.NotifyCallback;
import com.fenrenix.push.service.pb.Pb;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the fenrenix push SDK's entry class (the SDK is the maker's own, shipped
 * obfuscated, and not in this tree apart from its wire codec com.fenrenix.push.service.pb.Pb).
 * Like the real one it keeps a long connection to the push server and binds the device's alias
 * and tags there; the server is the push desk of the server stand-in, at the app's one host
 * setting, the system property smt.host (without it, nothing connects and the settings stay on the
 * device). The connection is a WebSocket at /push/connect whose binary frames are one kind byte
 * (1 Msg, 2 Ack, 3 Ping) and the Pb message; the device is known by a client id kept in its
 * preferences, and binds with POST /push/bind {appKey, clientId, alias, tags}. Each Msg is handed
 * on the main thread to the message callback with its title and extra fields (the extra JSON),
 * then acked; a message that no callback handles goes as a broadcast ({@link #ACTION_MESSAGE},
 * extras title, content, extra) to the app's own receivers.
 */
public class PushSdk {

    private static final String TAG = "PushSdk";
    /** An alias or tag action before init and setAppKey. */
    public static final int ERROR_NOT_INITIALIZED = -1;
    /** An empty alias or tag. */
    public static final int ERROR_EMPTY = -2;
    /** The push server did not take the binding. */
    public static final int ERROR_SERVER = -3;

    public static final String ACTION_MESSAGE = "com.fenrenix.push.action.MESSAGE";
    public static final String HOST_PROPERTY = "smt.host";

    private static final byte MSG = 1;
    private static final byte ACK = 2;
    private static final byte PING = 3;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile boolean debug;
    private static volatile Application application;
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile MessageCallback messageCallback;
    private static volatile NotifyCallback notifyCallback;
    private static volatile String alias;
    private static final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

    private static final OkHttpClient CLIENT = new OkHttpClient();
    // binds go one after another, so the server ends with the latest alias and tags
    private static final ExecutorService BINDER = Executors.newSingleThreadExecutor();
    private static WebSocket socket;
    private static long pingSequence;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setAppKey(String key, String channelName) {
        appKey = key;
        channel = channelName;
        log("appKey " + key + " channel " + channelName);
        connect();
    }

    public static void setMessageCallback(Context context, MessageCallback callback) {
        messageCallback = callback;
    }

    public static void setNotifyCallback(NotifyCallback callback, boolean debugMode) {
        notifyCallback = callback;
        debug = debugMode;
    }

    /** An empty alias unbinds the device from the user it was bound to. */
    public static void setAlias(String newAlias, ActionCallback callback) {
        if (!isInitialized()) {
            fail(callback, ERROR_NOT_INITIALIZED, "not initialized");
            return;
        }
        alias = newAlias == null ? "" : newAlias;
        bind(callback, alias);
    }

    public static void setTag(ActionCallback callback, String tag) {
        if (checkTag(callback, tag)) {
            tags.add(tag);
            bind(callback, tag);
        }
    }

    public static void removeTag(ActionCallback callback, String tag) {
        if (checkTag(callback, tag)) {
            tags.remove(tag);
            bind(callback, tag);
        }
    }

    private static boolean checkTag(ActionCallback callback, String tag) {
        if (!isInitialized()) {
            fail(callback, ERROR_NOT_INITIALIZED, "not initialized");
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            fail(callback, ERROR_EMPTY, "empty tag");
            return false;
        }
        return true;
    }

    private static boolean isInitialized() {
        return application != null && !TextUtils.isEmpty(appKey);
    }

    private static String host() {
        String host = System.getProperty(HOST_PROPERTY);
        return TextUtils.isEmpty(host) ? null : host;
    }

    private static String clientId() {
        SharedPreferences preferences = application.getSharedPreferences("fenrenix_push", Context.MODE_PRIVATE);
        String id = preferences.getString("clientId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("clientId", id).commit();
        }
        return id;
    }

    /** Tells the push server the device's alias and tags; without a server they stay here. */
    private static void bind(final ActionCallback callback, final String result) {
        final String host = host();
        if (host == null) {
            succeed(callback, result);
            return;
        }
        if (socket == null) {
            connect();
        }
        final String body;
        try {
            JSONArray tagList = new JSONArray();
            synchronized (tags) {
                for (String tag : tags) {
                    tagList.put(tag);
                }
            }
            body = new JSONObject().put("appKey", appKey).put("clientId", clientId())
                    .put("alias", alias == null ? "" : alias).put("tags", tagList).toString();
        } catch (Exception e) {
            fail(callback, ERROR_SERVER, e.getMessage());
            return;
        }
        BINDER.execute(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(host + "/push/bind")
                        .post(RequestBody.create(JSON, body)).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    int code = response.isSuccessful() ? new JSONObject(text).optInt("code") : response.code();
                    if (code == 200) {
                        succeed(callback, result);
                    } else {
                        fail(callback, ERROR_SERVER, "bind answered " + code);
                    }
                } catch (Exception e) {
                    fail(callback, ERROR_SERVER, e.getMessage());
                }
            }
        });
    }

    /** Opens the long connection (again, closing one already open). */
    private static synchronized void connect() {
        String host = host();
        if (!isInitialized() || host == null) {
            return;
        }
        if (socket != null) {
            socket.close(1000, null);
        }
        HttpUrl url = HttpUrl.get(host + "/push/connect").newBuilder()
                .addQueryParameter("appKey", appKey).addQueryParameter("clientId", clientId()).build();
        socket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new Link());
    }

    private static ByteString frame(byte kind, byte[] message) {
        byte[] bytes = new byte[message.length + 1];
        bytes[0] = kind;
        System.arraycopy(message, 0, bytes, 1, message.length);
        return ByteString.of(bytes);
    }

    private static class Link extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Pb.Ping ping = Pb.Ping.newBuilder().setTimestamp(System.currentTimeMillis())
                    .setSequence(++pingSequence).build();
            webSocket.send(frame(PING, ping.toByteArray()));
        }

        @Override
        public void onMessage(final WebSocket webSocket, ByteString bytes) {
            if (bytes.size() < 1 || bytes.getByte(0) != MSG) {
                return; // the server's answer to a Ping
            }
            final Pb.Msg msg;
            try {
                msg = Pb.Msg.parseFrom(bytes.substring(1).toByteArray());
            } catch (IOException e) {
                log("bad message: " + e.getMessage());
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(msg);
                    webSocket.send(frame(ACK, Pb.Ack.newBuilder().setId(msg.getId()).build().toByteArray()));
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            log("connection lost: " + t.getMessage());
            closed(webSocket);
        }
    }

    private static synchronized void closed(WebSocket webSocket) {
        if (socket == webSocket) {
            socket = null;
        }
    }

    private static void deliver(Pb.Msg msg) {
        HashMap<String, String> extra = new HashMap<>();
        try {
            JSONObject json = new JSONObject(msg.getExtra().toStringUtf8());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, json.optString(key));
            }
        } catch (Exception e) {
            log("extra is no JSON object: " + e.getMessage());
        }
        extra.put("id", msg.getId());
        String title = extra.get("title");
        MessageCallback callback = messageCallback;
        if (callback == null || !callback.onMessage(application, title, msg.getContent(), extra)) {
            application.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(application.getPackageName())
                    .putExtra("title", title).putExtra("content", msg.getContent()).putExtra("extra", extra));
        }
    }

    private static void succeed(ActionCallback callback, String result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static void fail(ActionCallback callback, int code, String msg) {
        log("fail " + code + ": " + msg);
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
