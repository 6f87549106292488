/*
 * Base for speech components that own a worker HandlerThread and a MessageLoop handler, and that
 * set up the shared Config and an onInit hook from the application context. startThread replaces
 * any existing worker: it sends message 15 at maximum priority to the old handler and quits the
 * old thread safely, then starts a new one. destroy runs under lock. While the handler is running
 * it only requests cancel(false) and reports false.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.os.HandlerThread;

import com.iflytek.log.DebugLogger;

public abstract class SpeechModule extends ParamBase {
    public Context appContext = null;
    protected Object lock = new Object();
    public volatile MessageLoop handler = null;
    protected volatile HandlerThread thread = null;

    protected HandlerThread startThread(String name) {
        if (thread != null) {
            if (handler!=null)
                handler.sendMsg(15, Priority.max, false, 0);
            thread.quitSafely();
        }
        thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    protected String getModuleName() {
        return this.getClass().toString();
    }

    protected boolean isBusy() {
        return handler != null && handler.isRunning();
    }

    public void setSuspended(boolean value) {
        if (handler != null)
            handler.cancel(value);
    }

    /**
     * Returns false without releasing anything while busy, so callers retry after the handler
     * stops; a later call then releases the thread and returns true.
     */
    public boolean destroy() {
        synchronized (lock) {
            if (isBusy()) {
                handler.cancel(false);
                return false;
            }
            boolean result = releaseThread();
            DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + SpeechModule.class.getSimpleName() + "][destroy] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + getModuleName() + "destory =" + result);
            return result;
        }
    }

    /**
     * The field is cleared before the loop is quit so a later startThread sees no thread. An absent
     * or dead thread counts as released.
     */
    protected boolean releaseThread() {
        if (thread == null || !thread.isAlive())
            return true;
        HandlerThread safeThread = thread;
        thread = null;
        safeThread.quit();
        return true;
    }

    /**
     * onInit runs inside this constructor, so a subclass override runs before the subclass's own
     * field initializers; exceptions it throws are logged, not rethrown. A null context leaves
     * appContext null and skips both Config and onInit.
     */
    protected SpeechModule(Context ctx) {
        if (ctx != null) {
            Config.getInstance(ctx.getApplicationContext());
            appContext = ctx.getApplicationContext();
            try {
                onInit();
            } catch(Exception e) {
                DebugLogger.logException(e);
            }
        } else {
            appContext = null;
        }
    }

    protected void onInit() {

    }

    @Override
    protected void finalize() throws Throwable {
        DebugLogger.debug("AIPSDK","[" + Thread.currentThread().getName() + "][" + SpeechModule.class.getSimpleName() + "][finalize] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + getModuleName()+" finalize called");
        super.finalize();
    }
}
