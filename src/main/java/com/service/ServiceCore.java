package com.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * The work behind LocationService: clients bound to it send messages to {@link #getHandler()} on
 * the service's worker thread.
 * <ul>
 * <li>{@link #MSG_LOCATE} with a replyTo Messenger: answered with {@link #MSG_LOCATE} whose data
 * holds "errorCode" ({@link #ERROR_NONE} with the freshest last known fix under "location", no
 * older than {@link #settingValue} ms, from the providers in {@link #optionValue}, in that order;
 * {@link #ERROR_NO_FIX} when there is none; {@link #ERROR_NO_PERMISSION} without the location
 * permission; {@link #ERROR_STOPPED} before start).</li>
 * <li>{@link #MSG_STOP}: the core stops and its worker thread ends.</li>
 * </ul>
 * A bind intent may carry "cacheTime" (ms), which replaces the fix age the core accepts.
 */
public class ServiceCore {

    public static final int MSG_LOCATE = 1;
    public static final int MSG_STOP = 11;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_FIX = 12;
    public static final int ERROR_NO_PERMISSION = 13;
    public static final int ERROR_STOPPED = 14;

    private static HandlerThread worker;

    private final Context context;
    private Handler handler;
    private boolean started;
    private long requestedFixAge = -1;

    long settingValue = ConfigSource.MAX_FIX_AGE_MS;
    String optionValue = ConfigSource.PROVIDERS;

    public ServiceCore(Context context) {
        this.context = context;
    }

    /**
     * Starts the worker thread the cores answer on, unless it runs already.
     */
    public static synchronized void prepareEnvironment() {
        if (worker == null || !worker.isAlive()) {
            worker = new HandlerThread("ApsServiceCore");
            worker.start();
        }
    }

    public void parseBindIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        requestedFixAge = intent.getLongExtra("cacheTime", -1);
    }

    public void applyBindIntent(Intent intent) {
        if (intent != null && requestedFixAge >= 0) {
            settingValue = requestedFixAge;
        }
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            prepareEnvironment();
            handler = new Handler(worker.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onMessage(msg);
                }
            };
        }
        return handler;
    }

    public void start() {
        getHandler();
        started = true;
    }

    private void onMessage(Message msg) {
        if (msg.what == MSG_LOCATE) {
            reply(msg.replyTo, locate());
        } else if (msg.what == MSG_STOP) {
            stop();
        }
    }

    private Bundle locate() {
        Bundle answer = new Bundle();
        if (!started) {
            answer.putInt("errorCode", ERROR_STOPPED);
            return answer;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : TextUtils.split(optionValue, ",")) {
                Location fix;
                try {
                    fix = manager == null ? null : manager.getLastKnownLocation(provider.trim());
                } catch (IllegalArgumentException e) {
                    ErrorLogger.log(e, "ApsServiceCore", "locate");
                    continue;
                }
                if (fix != null && System.currentTimeMillis() - fix.getTime() <= settingValue
                        && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            answer.putInt("errorCode", ERROR_NO_PERMISSION);
            return answer;
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e, "ApsServiceCore", "locate");
        }
        answer.putInt("errorCode", best == null ? ERROR_NO_FIX : ERROR_NONE);
        if (best != null) {
            answer.putParcelable("location", best);
        }
        return answer;
    }

    private void reply(Messenger client, Bundle data) {
        if (client == null) {
            return;
        }
        Message answer = Message.obtain(null, MSG_LOCATE);
        answer.setData(data);
        try {
            client.send(answer);
        } catch (RemoteException e) {
            ErrorLogger.log(e, "ApsServiceCore", "reply");
        }
    }

    private void stop() {
        started = false;
        synchronized (this) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        synchronized (ServiceCore.class) {
            if (worker != null) {
                worker.quitSafely();
                worker = null;
            }
        }
    }
}
