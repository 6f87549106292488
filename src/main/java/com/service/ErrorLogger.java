package com.service;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Logs the failures the services catch, by class and method, and runs their background work on
 * one worker thread, so queued tasks run one after another in the order they were submitted.
 */
public final class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    private static ExecutorService executor;

    private ErrorLogger() {
    }

    public static void log(Throwable thr, String className, String method) {
        Log.e(TAG, className + "." + method + " failed", thr);
    }

    public static synchronized ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
