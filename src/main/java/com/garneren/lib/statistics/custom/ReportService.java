package com.garneren.lib.statistics.custom;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.garneren.lib.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a timer inside a started service that asks ReportManager to upload stored records on a
 * fixed schedule. onCreate starts the timer and onDestroy cancels it. START_STICKY asks the system
 * to recreate the service after it is killed, and recreation runs onCreate and restarts the timer.
 */
public class ReportService extends Service {
    private static String TAG = "ReportService";
    /**
     * Static, so it outlives a single service instance. onDestroy nulls it to signal startTimer to
     * build another.
     */
    private static Timer timer = new Timer();
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    private Context context;

    @Override
    public IBinder onBind(Intent arg0) {

        // Null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.i(TAG, "onCreate");
        context = this;
        startTimer();
    }

    private void startTimer() {
        // a cancelled Timer cannot be reused, so a recreated service needs a fresh one
        if (timer == null) {
            timer = new Timer();
        }
        // The first upload comes 2000 ms after creation, then one every getUploadInterval()
        // milliseconds. Fixed-rate scheduling tries to catch up with missed runs after a delay.
        timer.scheduleAtFixedRate(new UploadTask(), 2 * 1000, PAConfigure.getUploadInterval());
    }

    private class UploadTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, not the main thread.
            Logger.i(TAG, timeFormat.format(System.currentTimeMillis()) + " upload");
            ReportManager.getInstance().upload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
