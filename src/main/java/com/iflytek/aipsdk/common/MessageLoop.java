package com.iflytek.aipsdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.aipsdk.config.HashParam;
import com.iflytek.aipsdk.util.SpeechError;

import java.io.IOException;

/**
 * Runs one engine session (AsrRecognizer, MscSynthesizer) as numbered messages on its own thread.
 * start() parses the parameters and posts message 0; each message goes through processMessage.
 * A SpeechError thrown there goes to onMsgProcError, which by default ends the loop with that
 * error. exit() ends the loop once and reports through onEnd.
 */
public abstract class MessageLoop extends Handler {
    /**
     * Posted speechTimeout ms after start (and after each updateTimeoutMsg); AsrRecognizer stops
     * recording on it.
     */
    private static final int MSG_TIMEOUT = 9;
    /**
     * Posted by finishProcess behind the messages already queued; ends the loop.
     */
    private static final int MSG_FINISH = 21;

    protected Context mContext;
    /**
     * Longest session in ms before MSG_TIMEOUT; 0 or less means none.
     */
    protected int speechTimeout = 60000;
    protected int defaultSampleRate = 16000;
    /**
     * elapsedRealtime of the last result handed to a listener.
     */
    protected volatile long lastResultTime = 0;
    /**
     * Set by cancel, so that onEnd reports no error for a session the user ended.
     */
    protected volatile boolean userCanceled = false;

    private HashParam param = new HashParam();
    private volatile SynthesisStatus status = SynthesisStatus.idle;
    private volatile boolean running = false;

    /**
     * With a null thread the loop starts its own.
     */
    protected MessageLoop(Context context, HandlerThread thread) {
        super(looperOf(thread));
        mContext = context;
    }

    private static Looper looperOf(HandlerThread thread) {
        if (thread == null) {
            thread = new HandlerThread("MessageLoop");
            thread.start();
        }
        return thread.getLooper();
    }

    public HashParam getParam() {
        return param;
    }

    public void setParams(HashParam param) {
        this.param = param == null ? new HashParam() : param;
    }

    public SynthesisStatus getStatus() {
        return status;
    }

    public void setStatus(SynthesisStatus status) {
        this.status = status;
    }

    /**
     * True from start until exit, and not once the status is exited.
     */
    public boolean isRunning() {
        return running && status != SynthesisStatus.exited;
    }

    protected void start() {
        userCanceled = false;
        status = SynthesisStatus.idle;
        running = true;
        onParseParam();
        sendMsg(0, Priority.normal, false, 0);
        updateTimeoutMsg();
    }

    protected void onParseParam() {
        initParams();
    }

    protected void initParams() {
    }

    public void sendMsg(int what) {
        sendMsg(obtainMessage(what), Priority.normal, false, 0);
    }

    public void sendMsg(Message msg) {
        sendMsg(msg, Priority.normal, false, 0);
    }

    public void sendMsg(int what, Priority priority, boolean force, int delayMs) {
        sendMsg(obtainMessage(what), priority, force, delayMs);
    }

    /**
     * Queues msg, at the front with Priority.max, else after delayMs. Unless force is set, a
     * message for a loop that is no longer running is dropped.
     */
    public void sendMsg(Message msg, Priority priority, boolean force, int delayMs) {
        if (!force && !isRunning()) {
            return;
        }
        if (priority == Priority.max) {
            sendMessageAtFrontOfQueue(msg);
        } else {
            sendMessageDelayed(msg, delayMs);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            processMessage(msg);
        } catch (SpeechError e) {
            onMsgProcError(e);
        } catch (IOException | InterruptedException e) {
            onMsgProcError(new SpeechError(e));
        }
    }

    protected void processMessage(Message msg) throws SpeechError, IOException, InterruptedException {
        if (msg.what == MSG_FINISH) {
            exit(null);
            return;
        }
        onMsgProcess(msg);
    }

    protected void onMsgProcess(Message msg) throws SpeechError, IOException, InterruptedException {
    }

    protected void onMsgProcError(SpeechError error) {
        exit(error);
    }

    /**
     * Ends the loop after the messages queued so far, so results already posted still arrive.
     */
    protected void finishProcess() {
        sendMsg(MSG_FINISH, Priority.normal, true, 0);
    }

    /**
     * Ends the loop: later messages are no longer queued and onEnd gets error (null for a normal
     * end). Only the first call counts.
     */
    protected void exit(SpeechError error) {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        status = SynthesisStatus.exited;
        removeMessages(MSG_TIMEOUT);
        onEnd(error);
    }

    protected void onEnd(SpeechError error) {
    }

    /**
     * Ends the loop as cancelled by the user; with clearQueue the queued messages are dropped.
     */
    public void cancel(boolean clearQueue) {
        userCanceled = true;
        if (clearQueue) {
            clearPending();
        }
        exit(null);
    }

    protected void clearPending() {
        removeCallbacksAndMessages(null);
    }

    protected void updateTimeoutMsg() {
        removeMessages(MSG_TIMEOUT);
        if (speechTimeout > 0) {
            sendMessageDelayed(obtainMessage(MSG_TIMEOUT), speechTimeout);
        }
    }
}
