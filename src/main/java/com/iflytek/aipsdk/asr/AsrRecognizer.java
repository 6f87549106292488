/*
 * Runs one speech-recognition pass on a message loop. Audio comes from a microphone recorder or a
 * file source and is queued as messages. Each chunk is written into a native engine session, and
 * the engine's partial and final results become listener callbacks. startListening parses the
 * parameter string and starts the loop; processMessage then dispatches by code to handleStart,
 * handleSessionBegin, the audio handlers, handleRecordStopped and the result handler. Without VAD,
 * each recorded chunk goes straight to the session. With VAD (any vad_path parameter), chunks are
 * only cached in pcmBuffer, a tVad thread is started, and audio reaches the engine through the
 * handlers for messages 24 and 23. The loop thread, the recorder callbacks and the VAD thread
 * share fields such as sessionId, vadSid, stopped, the output path and the file index.
 */
package com.iflytek.aipsdk.asr;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.InitMode;
import com.iflytek.aipsdk.common.MessageLoop;
import com.iflytek.aipsdk.common.PcmConverter;
import com.iflytek.aipsdk.common.Priority;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.common.SynthesisStatus;
import com.iflytek.aipsdk.config.HashParam;
import com.iflytek.aipsdk.audio.FilePcmRecorder;
import com.iflytek.aipsdk.audio.PcmRecorder;
import com.iflytek.aipsdk.audio.RecordListener;
import com.iflytek.aipsdk.util.NetworkUtil;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.log.DebugLogger;
import com.iflytek.mt_scylla.mt_scylla;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MessageLoop for its queued, prioritised message handling and implements RecordListener
 * so a PcmRecorder can report buffers, errors and stops back to this object. onRecordBuffer
 * converts buffers into message 2 for the loop thread.
 */
public class AsrRecognizer extends MessageLoop implements RecordListener {

    /**
     * Size limit per output .pcm file: 100 × 1024 × 1024 = 104,857,600 bytes. The size is checked
     * before each write, so a file can end up to one chunk above the limit before numbering moves
     * on.
     */
    private static int maxFileSize = 100 * 1024 * 1024;

    /**
     * 缓冲数据类
     **/
    PcmCache pcmBuffer = new PcmCache();
    /**
     * vad音频句柄
     **/
    volatile String audioHandle = "";
    /**
     * 是否保存pcm
     **/
    boolean savePcm = false;
    /**
     * Set by startListening when vad_path occurs anywhere in the parameter string. It selects
     * caching plus the VAD thread over direct streaming, and it changes when results count as
     * final.
     */
    boolean vadEnabled = false;
    /**
     * Marks the VAD run as over (stop, cancel, error or final engine status). handleResultMessage
     * treats status 5 as last only once this is set in VAD mode. endSession fires onEndOfSpeech
     * for a VAD session only when it is set, so sessions ending mid-run stay quiet.
     */
    boolean stopped = false;
    /**
     * 用于vad参数传递的param
     **/
    private String param;

    /**
     * 是否已通知最后结果
     */
    boolean lastResultGot = false;
    /**
     * The whole parameter string plus a trailing comma, built in startListening. It is only
     * searched with indexOf and split, for vad_path, multiPcm=true and savePcm.
     */
    private String fullParams = null;
    /**
     * Directory for per-chunk .pcm copies, chosen in handleSessionBegin; null means no copies are
     * written.
     */
    private String outputPath;
    /**
     * The output value as given in the param entry; chunks are written only when both this and
     * outputPath are non-null.
     */
    private String outputConfig;
    /**
     * onEnd sets this to null at its end, which is why most callback sites test it before use.
     */
    protected volatile RecognizerListener listener = null;
    protected boolean isStarted = false;
    protected boolean isWroteData = false;
    protected boolean resultReceived = false;
    /**
     * Holds the force flag passed to stopListening; the constructor resets it to false.
     */
    protected boolean isStopRequested = false;
    /**
     * Read from audio_source in onParseParam. handleStart treats -2 as the file source with no
     * recorder; other values are handed to PcmRecorder.
     */
    protected int audioSource = MediaRecorder.AudioSource.MIC;
    protected boolean enabled = true;
    protected PcmRecorder recorder = null;
    /**
     * Bytes still to be dropped from the start of the recording. onParseParam computes it from
     * filter_audio_time and onRecordBuffer counts it down to 0.
     */
    private int skipBytes = 0;
    /**
     * Counts failed SCYMTSessionBeginEx attempts. handleSessionBegin retries while the count is at
     * most 2 and resets it to 0 when it gives up.
     */
    private int retryCount = 0;
    /**
     * From notify_record_data. When true, notifyVolume also sends every raw buffer in event 21003.
     */
    private boolean notifyRecordData = false;
    mt_scylla engine = null;
    /**
     * The first session id of a VAD run. writeVadToFile and prepareOutputFile name files after it,
     * so all sentences of the run share one file series even when the engine session changes.
     */
    String vadSid = "";
    /**
     * True from handleStart until handleSessionBegin receives a non-empty session id, so only the
     * first session of a VAD run is copied into vadSid. stopListening clears it.
     */
    boolean vadSidPending = false;
    String savePath = "";
    /**
     * Debug copies under savePath: data.pcm receives every cached chunk, ah.pcm each chunk before
     * the engine write, and end.pcm the same chunk after it.
     */
    File dataPcmFile = null;
    File ahPcmFile = null;
    File endPcmFile = null;
    /**
     * Set only when both vad_path and multiPcm=true occur. It makes writeAudioMessage save files
     * per session id rather than per vadSid.
     */
    Boolean multiPcm = false;
    private String sessionId = "";
    /**
     * Bytes written to the engine in the current session, used only in timing logs; handleStart
     * and endSession reset it to 0.
     */
    private long sentBytes = 0;
    private long startTime = 0;
    /**
     * Buffer setting passed to PcmRecorder; handleStart accepts only 40, 80, 100 or 160.
     */
    private int mi = 40;
    HashParam mParams = new HashParam();
    /**
     * Rollover number in output file names, shared by writeToFile, writeVadToFile and
     * prepareOutputFile. writeToFile restarts it when the session id changes; writeVadToFile
     * restarts it on every call.
     */
    private long index=0;
    /**
     * Session id used by the last writeToFile call; a different current id restarts index at 0.
     */
    private String lastSid="";
    /**
     * handleStart gives each vad run a new thread, as a Thread object can be started only once.
     */
    Thread vadThread = new Thread(new VadTask(this), "tVad");
    /**
     * The last output file opened by prepareOutputFile.
     */
    File file = null;

    /**
     * The engine is fetched once here. If it is null, handleSessionBegin later fails with error
     * 10111.
     */
    public AsrRecognizer(Context context, HashParam params, HandlerThread thread) {
        super(context, thread);
        isStopRequested = false;
        engine = SpeechUtility.getEngine();
        setParams(params);
    }

    /**
     * Reports only while the loop is running and a listener is set. With notify_record_data on,
     * the same buffer is delivered twice: once through onVolumeChanged and once under the key data
     * in event 21003.
     */
    public void notifyVolume(byte[] buffer, int volume) {
        if (listener != null && isRunning()) {
            listener.onVolumeChanged(volume, buffer);
            if (notifyRecordData) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", buffer);
                listener.onEvent(21003, volume, 0, bundle);
            }
        }
    }

    /**
     * Synchronized with stopListening so the listener swap and parameter parsing are not
     * interleaved with a stop. Pending messages from an earlier run are dropped before the new run
     * starts.
     */
    public synchronized void startListening(RecognizerListener listener) {
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][startListening] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + sessionId);
        this.removeCallbacksAndMessages(null);
        fullParams = getParam().toString();
        fullParams += ",";
        this.listener = listener;
        if (getParam() != null) {
            param = getParam().getString("param");
            mParams.parseParams(param);
        }
        // Both flags come from plain substring search. For example, a string containing
        // vad_path=... and multiPcm=true sets both. multiPcm=false, or a missing vad_path, leaves
        // multiPcm as it was.
        if (fullParams.indexOf("vad_path") != -1) {
            vadEnabled = true;
            if (fullParams.indexOf("multiPcm=true") != -1) { //支持多句需求
                multiPcm = true;
            }
        }
        start();
    }

    @Override
    protected void start() {
        super.start();
    }

    /**
     * 处理消息
     */
    @Override
    protected void processMessage(Message msg) throws SpeechError, IOException, InterruptedException {
        // The base class sees each message first. Codes map as follows: 0 start, 1 session begin,
        // 2 recorded chunk, 3 recording stopped, 4 result, 9 stop if recording, 14 microphone
        // failure, 15 cleanup before quitting, 24 VAD chunk write, 23 last VAD write with result
        // polling. Other codes do nothing here.
        super.processMessage(msg);
        switch (msg.what) {
            case 9:
                stopIfRecording();
                break;
            case 0: //startListening
                handleStart();
                break;
            case 1: //SessionBegin
                handleSessionBegin();
                break;
            case 2:
                handleAudioMessage(msg);
                break;
            case 3:
                handleRecordStopped();
                break;
            case 4:
                handleResultMessage(msg);
                break;
            case 14:
                handleMicOpenFail();
                break;
            case 15:
                clearBeforeQuit();
                break;
            case 24:
                writeAudioMessage(msg, msg.arg1);
                break;
            case 23: //sse后接grs, 传入结束标志位
                writeAudioAndFetch(msg, msg.arg1);
            default:
                break;
        }
    }

    /**
     * Creates the native VAD audio handle. On a non-zero create code, it marks a VAD run stopped,
     * sets status exited, ends the session and throws SpeechError with that code.
     */
    void prepareVad() throws SpeechError, IOException {
        // Takes everything after the first vad_path= in fullParams. For example,
        // x,vad_path=/a/v.jet, yields /a/v.jet, including the trailing comma.
        String vadPath = fullParams.split("vad_path=")[1];
        // A path containing assets is treated as a bundled resource. The asset
        // vad/meta_vad_16k.jet is copied into sdcard/iflyrobot/vad, and that file's absolute path
        // plus a comma replaces the path.
        if (vadPath.contains("assets")) {
            //写入文件
            File ifly = new File("sdcard/iflyrobot/vad/");
            if (!ifly.exists()) {
                ifly.mkdirs();
            }
            //写文件
            File file = new File(ifly.getAbsolutePath(), "meta_vad_16k.jet");
            if (!file.exists()) {
                file.createNewFile();
            }
            vadPath = file.getAbsolutePath();
            vadPath += ",";
            //vad路径替换
            InputStream open = mContext.getAssets().open("vad/meta_vad_16k.jet");
            BufferedInputStream in = new BufferedInputStream(open);
            // FileOutputStream without append truncates, so the copy rewrites the whole file on
            // every call.
            BufferedOutputStream wr = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buffer = new byte[2048];
            int read;
            while ((read = in.read(buffer)) != -1) {
                wr.write(buffer, 0, read);
            }
            wr.flush();
            wr.close();
            in.close();
        }
        // errCode is a one-element out-parameter for the engine. Starting at -1 means a call that
        // never writes it is treated as a failure.
        int[] errCode = {-1};
        String vadParam = "aue=raw,vad_res=" + vadPath;
        DebugLogger.info("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][audioCreate] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] vadParam:" + vadParam);
        audioHandle = engine.SCYMTAudioCreate(vadParam, errCode, null);
        if (errCode[0] != 0) {
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][audioCreate] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + errCode[0]);
            if (vadEnabled) {
                stopped = true;
            }
            setStatus(SynthesisStatus.exited);
            endSession(sessionId);
            throw new SpeechError(errCode[0]);
        }
    }

    /**
     *开始收集音频
     **/
    protected void handleStart() throws SpeechError, IOException {
        // Handles message 0. It checks the network unless net_check is false, opens the audio
        // source and resets timing. It then starts the VAD thread (VAD) or posts message 1 to open
        // the session (no VAD). Without VAD, recording therefore starts before a session id
        // exists, and uploadData only volume-reports chunks until one is set.
        if (vadEnabled) {
            // Tells handleSessionBegin to copy the next session id into vadSid.
            vadSidPending = true;
        }
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start connecting");
        if (getParam().getBoolean("net_check", true)) {
            NetworkUtil.checkNetwork(mContext);
        }

        int sampleRate = getParam().getInt("sample_rate", 16000);
        int sampleBit = getParam().getInt("sample_bit", 16);
        DebugLogger.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start record, mAudioSource = " + audioSource);

        // 音频来自文件
        if (audioSource == -2) {
            String path = getParam().getString("asr_source_path");
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start record, path_source = " + path);
            recorder = null;
            if (vadEnabled) {
                prepareVad();
            }
        } else {
            // 如果参数有命令传，将使用该参数
            if (mParams.getInt("sample_rate", 16000) != 16000) {
                sampleRate = 8000;
            }

            // Values outside 40, 80, 100 and 160 fall back to 40; for example, mi=60 gives 40.
            mi = mParams.getInt("mi", 40);
            switch (mi) {
                case 40:
                    mi = 40;
                    break;
                case 80:
                    mi = 80;
                    break;
                case 100:
                    mi = 100;
                    break;
                case 160:
                    mi = 160;
                    break;
                default:
                    mi = 40;
                    break;
            }
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] mi:" + mi);
            recorder = new PcmRecorder(sampleRate, sampleBit, audioSource, mi);

            // If a stop message (3) is already queued, the run fails with error 10118 and
            // onEndOfSpeech instead of recording. The recorder has been built at this point but
            // not started.
            if (hasMessages(3)) {
                SpeechError error = new SpeechError(10118);
                DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + error);
                if (vadEnabled) {
                    stopped = true;
                }
                if (listener != null) {
                    listener.onEndOfSpeech();
                }
                throw error;
            }

            // From here on, PcmRecorder calls back onRecordBuffer, onError and onStop on this
            // object.
            recorder.startRecord(this);
        }

        // startTime is the base for every logElapsed timing that follows in this run.
        sentBytes = 0;
        startTime=System.currentTimeMillis();
        DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] start recording... ");

        // Runs only for recorder sources above -1 with a listener: prepares the VAD handle and
        // reports onBeginOfSpeech. A file source (-2) gets neither call here.
        if (listener != null && audioSource > -1) {
            //录音开始过程回调
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] 录音调用");
            if (vadEnabled) {
                prepareVad();
            }
            listener.onBeginOfSpeech();
        }
        // The savePcm directory is used if it exists or can be created; otherwise VadSource on
        // external storage is used. A missing or blank value sets savePath to null and leaves the
        // three debug files unset.
        if (vadEnabled) {
            String savePcm = mParams.getString("savePcm");
            if (savePcm != null && !savePcm.trim().equals("")) {
                File curFile = new File(savePcm);
                if (curFile.exists()) {
                    savePath = savePcm;
                } else {
                    curFile.mkdirs();
                    if (curFile.exists()) {
                        savePath = savePcm;
                    } else {
                        savePath = Environment.getExternalStorageDirectory().getPath() + "/VadSource";
                    }
                }

                dataPcmFile = new File(savePath + "/data.pcm");
                ahPcmFile = new File(savePath + "/ah.pcm");
                endPcmFile = new File(savePath + "/end.pcm");
            } else {
                savePath = null;
            }
            vadThread = new Thread(new VadTask(this), "tVad");
            vadThread.start();
        } else {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] MSG_SESSION_BEGIN");
            // Non-VAD: opens the engine session next, posted at the highest priority.
            sendMsg(1, Priority.max, false, 0);
        }
    }

    /**
     * 开始session
     **/
    protected void handleSessionBegin() throws SpeechError {
        // Handles message 1. It ends any session still held, so only one id is live, then opens a
        // new session with the param entry. Without an engine it ends with error 10111.
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + sessionId);
        // 引擎未初始化
        if (engine == null) {
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBegin is error, mtscylla not init ");
            if (vadEnabled) {
                stopped = true;
            }
            endSession(sessionId);
            throw new SpeechError(10111);
        }

        String mScylla = getParam().getString("param");
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] asr param:" + mScylla);

        //如果已有session,首先end掉这个session，然后开新的
        if (engine != null && !TextUtils.isEmpty(sessionId)) {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx beign, sid:" + sessionId);
            // sessionId is cleared right after the native end so no later call reuses a closed id.
            engine.SCYMTSessionEndEx(sessionId);
            sessionId = "";
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end:");
        }

        int[] result = new int[1];
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx begin");
        sessionId = engine.SCYMTSessionBeginEx(mScylla, result, null);
        // onSessionBegin is reported only when the engine's out code is 0, even if an id came
        // back.
        if (result[0] == 0) {
            listener.onSessionBegin(sessionId);
        }

        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx end sid:" + sessionId);
        // vadSid must be set before prepareOutputFile below, which names the VAD output file after
        // it.
        if (vadSidPending && !sessionId.equals("")) {
            vadSid = sessionId;
            vadSidPending = false;
        }
        // 读取session id错误
        if (engine == null || TextUtils.isEmpty(sessionId)) {
            retryCount++;
            if (retryCount > 2) {
                retryCount = 0;
                DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + result[0]);
                if (vadEnabled) {
                    stopped = true;
                }
                if (listener != null) {
                    listener.onEndOfSpeech();
                }
                throw new SpeechError(result[0]);
            } else {
                if (isRunning()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
                    }
                    sendMsg(1, Priority.max, false, 0);
                }
            }
        } else {
            if (isRunning()) {
                // stopIfRecording acts only in this recording status, so a stop via message 9
                // requires a session begun here.
                setStatus(SynthesisStatus.recording);
                DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] session begin... ");
            }
        }

        //写入文件
        outputConfig = mParams.getString("output");
        if (sessionId != null && outputConfig != null && !outputConfig.trim().equals("")) {
            //验证文件是否正确,再进行分配
            boolean flag = prepareOutputFile(outputConfig);
            if (flag) {
                outputPath = outputConfig;
            } else {
                outputPath = Environment.getExternalStorageDirectory().getPath() + "/ttsAudio";
            }
        } else {
            outputPath = null;
        }

    }

    /**
     *处理音频
     **/
    protected void handleAudioMessage(Message msg) throws SpeechError {
        //从队列中获取的audiobyte数组
        byte[] arr = (byte[]) msg.obj;
        // Empty or missing chunks are dropped. With VAD, the chunk is only cached and
        // volume-reported; without VAD, it is written to the session.
        if (arr == null || arr.length == 0) {
            return;
        }
        if (vadEnabled) {
            uploadData(arr, true); //只缓存
        } else {
            uploadData(arr, false);
        }

    }

    /**
     * Handles message 4. In exMode (InitMode 1) the payload is a JSON string whose ed field is
     * only logged; otherwise it is raw bytes. arg1 0 gives a non-final result; arg1 5 gives a
     * final one. Other arg1 values deliver nothing.
     */
    void handleResultMessage(Message msg) throws UnsupportedEncodingException {
        int err = msg.arg1;
        boolean isLast = false;
        String result_jet = null;
        byte[] result = null;
        if (InitMode.getMode() == 1) {   // exMode
            result_jet = (String) msg.obj;
            if (result_jet == null || result_jet.equals("")) {
                //null
            } else {
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(result_jet);
                    if (jsonObj.has("ed")) {
                        int ed = jsonObj.getInt("ed");
                        if (ed != -1) {
                            DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Result] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] RECV RESULT: ED=" + ed);
                        }
                    }
                } catch (Exception e) {
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Result] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e:" + e);
                }
            }
        } else {
            result = (byte[]) msg.obj;
        }
        switch (err) {
            case 0: {
                if (!resultReceived) {
                    resultReceived = true;
                }
                if (InitMode.getMode() == 1) {   // exMode
                    notifyResultEx(false, result_jet);
                } else {
                    notifyResult(false, result);
                }
            }
            break;
            case 5:
                if (!resultReceived) {
                    resultReceived = true;
                }
                // vad模式下尚未停止时不是最后结果
                isLast = !(vadEnabled && !stopped);
                if (InitMode.getMode() == 1) {   // exMode
                    notifyResultEx(isLast, result_jet);
                } else {
                    // Only this byte path leaves the loop through exit on a last result;
                    // notifyResultEx does not exit.
                    notifyResult(isLast, result);
                }
                break;
        }

    }

    /**
     * Appends to <dir>/<sessionId>_<index>.pcm. Does nothing but log when sessionId is
     * null.
     */
    protected void writeToFile(byte[] chunk, String dir) {
        // For a chunk under the limit, the method opens the file, appends and closes it each time;
        // I/O errors are logged, not thrown.
        FileOutputStream out = null;
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] localpaht=" + dir);
        if (sessionId != null) {
            // lastSid is updated further down, so the first write of a new session sees a
            // different id and restarts numbering at 0.
            if (!lastSid.equals(sessionId)) {
                index = 0;
            }
        try {
            String filepath = dir + "/" + sessionId + "_" +index+".pcm";
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] filepath=" + filepath);
            File file = new File(filepath);
            // length() is 0 for a file that does not exist yet, so a new file always passes the
            // size check.
            long length = file.length();
            // Over the limit, it moves to the next index and calls itself. For example, if
            // sid_0.pcm is 105 MB and sid_1.pcm is absent, the chunk lands in sid_1.pcm and index
            // stays 1 for later writes.
            if (length>maxFileSize){
                index+=1;
                 writeToFile( chunk, dir );
                return;
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            lastSid = sessionId;
            // Append mode keeps earlier chunks of the same session in the same file.
            out = new FileOutputStream(file, true);
            out.write(chunk);
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] data.length=" + chunk.length);
            out.flush();
        } catch (IOException e1) {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][" + "MscRecognizer" + "][writeToFile] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e1);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][" + "MscRecognizer" + "][writeToFile] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e1);
                }
            }
        }
        }else {
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid为空");
        }
    }
    /**
     * Appends to <dir>/<vadSid>_<index>.pcm, so all sentences of one VAD recording share
     * one file. Writes nothing until vadSid is known.
     */
    protected void writeVadToFile(byte[] chunk, String dir) {
        if (vadSid==null||vadSid.equals("")){
            return;
        }
        FileOutputStream out = null;
        // Numbering restarts at 0 on each call, and the loop walks past every full file. For
        // example, _0 and _1 over the limit with _2 at 3 MB puts the chunk into _2. This also
        // changes the index that writeToFile and prepareOutputFile use.
        index = 0;
        try {
            //判断文件是否存在,不存在则创建
            String filepath = dir + "/" + vadSid + "_" +index+".pcm";
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] filepath=" + filepath);
            File file = new File(filepath);
            long length = file.length();
            while (length>maxFileSize){
                index+=1;
                file = new File(dir + "/" + vadSid + "_" +index+".pcm");
                length = file.length();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file, true);
            out.write(chunk);
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] data.length=" + chunk.length);
            out.flush();
        } catch (IOException e1) {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][" + "MscRecognizer" + "][vadToFile] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e1);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][" + "MscRecognizer" + "][vadToFile] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "e=" + e1);
                }
            }
        }
    }

    /**
     *录音停止
     **/
    public synchronized boolean stopListening(boolean force) {
        // Can be called from any thread. It marks the run stopped, records force, posts message 3
        // for handleRecordStopped and releases the recorder at once so no further buffers arrive.
        // Clearing vadSidPending keeps a later session from becoming vadSid.
        stopped = true;
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][stopListening] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
        this.isStopRequested = force;
        sendMsg(3);
        // 释放AudioRecord
        releaseRecord();
        vadSidPending = false;
        return true;
    }

    /**
     * Ends the open session, releases the recorder and sets status exited. This is the shared
     * teardown after a final status or an error.
     */
    public void stopSession() {
        if (engine != null && !TextUtils.isEmpty(sessionId)) {
            endSession(sessionId);
        }
        releaseRecord();
        setStatus(SynthesisStatus.exited);
    }

    /**
     *停止录音的时候调用
     **/
    private synchronized void handleRecordStopped() throws SpeechError, UnsupportedEncodingException {
        // Handles message 3. It is synchronized with the other engine writers so the final write
        // cannot interleave with uploadData.
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
        releaseRecord();
        if (vadEnabled) {
            if (!TextUtils.isEmpty(sessionId)) {
                // Hands the last write to writeAudioAndFetch with status 4. The one-byte array is
                // needed because that handler returns early on empty data.
                sendMsg(obtainMessage(23, 4, 0, new byte[1]));
            } else {
                if (listener != null) {
                    listener.onEndOfSpeech();
                }
            }
            // Destroying the handle also marks the run stopped, so later results and session ends
            // count as final.
            if (audioHandle != "" && audioHandle != null) {
                engine.SCYMTAudioDestory(audioHandle);
                stopped = true;
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioDestory toStop:" + stopped);
                audioHandle = "";
            }
            return;
        } else {
            int[] result = new int[1];
            int [] recogStatus = new int[1];
            byte[] audioData = new byte[0];
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] DEBUG: mtts: " + engine + ", iat_sid:" + sessionId);
            if (engine != null && !TextUtils.isEmpty(sessionId)) {
                int[] ext_err = new int[1];
                String asr_ex_result = "";
                // 写入最后一个音频流
                if (outputConfig != null && outputPath != null) {
                    writeToFile(audioData, outputPath);
                }
                //iat finish
                int LastAudioStatus = 4;
                // The final write carries no audio and status 4. result, recogStatus and ext_err
                // are one-element out-parameters filled by the engine.
                asr_ex_result = engine.SCYMTAudioWriteEx(sessionId, audioData, 0, LastAudioStatus, result, recogStatus, ext_err, null);
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  cur_result:" + asr_ex_result);
                // On a write error, pending messages are dropped and, with a listener, the session
                // ends and the error is thrown to the loop's error handling.
                if (ext_err[0] != 0) {
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx,SCYMTAudioWriteEx error, ret is " + ext_err[0]);
                    clearPending();
                    if (listener != null) {
                        endSession(sessionId);
                        throw new SpeechError(ext_err[0]);
                    }
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -proc_Msg_Record_Stoped--SCYMTAudioWriteEx--");
                } else if (recogStatus [0] != 5 ){
                    Message lastMessage = obtainMessage(4, recogStatus [0], 0, asr_ex_result);
                    DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped,cur_result is " + asr_ex_result);
                    // If result messages are already queued, this one is posted at normal rather
                    // than max priority.
                    if (hasMessages(4)) {
                        sendMsg(lastMessage, Priority.normal, false, 0);
                    } else {
                        sendMsg(lastMessage, Priority.max, false, 0);
                    }
                }
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] DEBUG: recogStatus[0]: " + recogStatus [0]);
                // semiEpFlag receives each poll's error code, and the loop below stops as soon as
                // it is non-zero. mTime_out comes from time_out in the param entry, default 5.
                int [] semiEpFlag = {0};
                int mTime_out = 5;
                StringBuffer result_buffer = new StringBuffer();
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWriteEx: cur_result: " + asr_ex_result);
                if (recogStatus [0] == 5 && semiEpFlag[0] == 0){
                    DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWriteEx: cur_result: " + asr_ex_result);
                    result_buffer.append(asr_ex_result);             // 合成下一段中间结果
                    Message lastMessage = obtainMessage(4, 5, 0, asr_ex_result);
                    DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped, the last msg is " + asr_ex_result);
                    if (hasMessages(4)) {
                        sendMsg(lastMessage, Priority.normal, true, 0);
                    } else {
                        sendMsg(lastMessage, Priority.max, true, 0);
                    }
                }
                // Polls until the engine reports status 5 or an error. Each poll result that
                // parses as JSON is posted as message 4 with its status; one that does not parse
                // is logged and skipped. result_buffer collects only results whose result or
                // rec_result field is non-empty, and it feeds only the log line below.
                while (recogStatus[0] != 5 && (semiEpFlag[0] == 0)) {
                    mTime_out = mParams.getInt("time_out", 5);
                    asr_ex_result = engine.SCYMTGetResultEx(sessionId, recogStatus, mTime_out, semiEpFlag, null);
                    DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx cur_result: " + asr_ex_result);
                    if (semiEpFlag[0] == 0) {
                        try {
                            JSONObject json = new JSONObject(asr_ex_result);
                            String value = null;

                            if (json.has("result")) {
                                value = json.getString("result");
                            } else if (json.has("rec_result")) {
                                value = json.getString("rec_result");
                            }

                            if (value != null && value.length() > 0) {
                                result_buffer.append(asr_ex_result);        // 合成下一段中间结果
                            }
                            Message lastMessage = obtainMessage(4, recogStatus[0], 0, asr_ex_result);
                            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped, the last msg is " + asr_ex_result);
                            if (hasMessages(4)) {
                                sendMsg(lastMessage, Priority.normal, false, 0);
                            } else {
                                sendMsg(lastMessage, Priority.max, false, 0);
                            }
                        } catch (JSONException e) {
                            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
                        }

                    }
                }

                if (semiEpFlag[0] != 0) {
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx,SCYMTGetResultEx error, ret is " + semiEpFlag[0]);
                    clearPending();
                    if (listener != null) {
                        endSession(sessionId);
                        throw new SpeechError(semiEpFlag[0]);
                    }
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -proc_Msg_Record_Stoped--SCYMTGetResultEx--");
                }

                // Encodes with the platform default and decodes as UTF-8; the text is unchanged
                // when the default charset is UTF-8, as on Android.
                String val = new String(result_buffer.toString().getBytes(), "UTF-8");
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Record_Stoped, the last msg is " + val);
                endSession(sessionId);
            } else {
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, mtts or iat_sid error");
                endSession(sessionId);
            }
        }
        // Reached only in the non-VAD path, since the VAD branch returns earlier.
        finishProcess();

    }

    @Override
    public void cancel(boolean clearQueue) {
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + sessionId);
        stopped = true;
        releaseRecord();
        if (engine == null || TextUtils.isEmpty(sessionId)) {

            if (listener != null) {
                listener.onEndOfSpeech();
            }
        } else {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite 4");
            // 停止当前会话
            engine.SCYMTAudioWriteEx(sessionId, new byte[0], 0, 4, new int[1], new int[1], new int[1], new byte[1]);
            if (engine != null && !TextUtils.isEmpty(sessionId)) {
                endSession(sessionId);
            }

            notifyResultEx(true, "");
        }
        super.cancel(clearQueue);
    }

    /**
     * Handles message 14, which onError posts when the recorder fails. It ends a session that may
     * already be open.
     */
    private void handleMicOpenFail() {
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_MicOpenFail] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + sessionId);
        if (!TextUtils.isEmpty(sessionId)) {
            endSession(sessionId);
        }
    }

    /**
     * Handles message 15: drops pending messages, then ends the session.
     */
    private void clearBeforeQuit() {
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][clearBeforeQuit] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sid:" + sessionId);
        clearPending();
        endSession(sessionId);
    }

    @Override
    protected void onEnd(SpeechError error) {
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onSessionEnd");
        releaseRecord();
        if (engine != null && !TextUtils.isEmpty(sessionId)) {
            endSession(sessionId);
            sessionId = "";
        }
        super.onEnd(error);
        if (listener != null) {
            if (userCanceled) {
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] RecognizerListener#onCancel");
            } else {
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] RecognizerListener#onEnd");
                if (error != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("session_id", getSessionId());
                    listener.onEvent(20001, 0, 0, bundle);
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + error);
                    listener.onError(error);
                }
            }
        }
        listener = null;

    }

    /**
     * Handles message 9. It stops only while the status is recording (for example, after
     * handleSessionBegin has set it); in any other state the message does nothing.
     */
    public void stopIfRecording() {
        if (SynthesisStatus.recording == getStatus()) {
            if (listener != null && vadEnabled) {
                stopped = true;
            }
            stopListening(false);
        }
    }

    /**
     * Records lastResultTime for every result and sets lastResultGot on a last one. Event 20001
     * with the session id is sent before onResult, and RecognizerResult is built from the string
     * as given.
     */
    private void notifyResultEx(boolean last, String buffer) {
        // 记录最后一次结果返回的时间
        if (last) {
            lastResultGot = true;
        }
        lastResultTime = SystemClock.elapsedRealtime();

        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("session_id", getSessionId());
            listener.onEvent(20001, 0, 0, bundle);
            RecognizerResult parseResults = new RecognizerResult(buffer);
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResultEx] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onResult--reresult：" + parseResults + ";;;isLast : " + last);
            listener.onResult(parseResults, last);
        }
    }

    /**
     * Decodes the bytes as UTF-8, with null or empty giving an empty string. A last result calls
     * exit(null) even when no listener is set.
     */
    private void notifyResult(boolean last, byte[] vadBuffer) throws UnsupportedEncodingException {
        lastResultTime = SystemClock.elapsedRealtime();
        String parsedEntity = vadBuffer != null && vadBuffer.length > 0 ? new String(vadBuffer, "utf-8") : "";
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("session_id", getSessionId());
            listener.onEvent(20001, 0, 0, bundle);
            RecognizerResult parseResults = new RecognizerResult(parsedEntity);
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResult] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onResult--reresult：" + parseResults + "isLast" + last);

            listener.onResult(parseResults, last);

        }
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResult] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] msc result time:" + System.currentTimeMillis());
        //最后结果,停止服务
        if (last) {
            exit(null);
        }
    }

    /**
     * 解析参数
     */
    @Override
    protected void onParseParam() {
        audioSource = getParam().getInt("audio_source", MediaRecorder.AudioSource.MIC);
        int msFilter = getParam().getInt("filter_audio_time", 0);
        // Example: filter_audio_time 200 at sample_rate 16000 gives 200 × 16 × 16 / 8 = 6400
        // bytes, counting two bytes per sample. The rate is divided by 1000 in integer math first,
        // so 22050 counts as 22.
        skipBytes = msFilter * (getParam().getInt("sample_rate", defaultSampleRate) / 1000) * 16 / 8;

        speechTimeout = getParam().getInt("speech_timeout", speechTimeout);
        notifyRecordData = getParam().getBoolean("notify_record_data", false);
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onParseParam] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] mSpeechTimeOut=" + speechTimeout);
        super.onParseParam();
    }

    /**
     * 统一处理错误的方法
     */
    @Override
    protected void onMsgProcError(SpeechError error) {
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + error);
        if (listener != null) {
            listener.onError(error);
        }
        stopSession();
        if (!TextUtils.isEmpty(sessionId)) {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] sessionEnd");
            endSession(sessionId);
        }
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    /**
     * 释放录音
     **/
    private void releaseRecord() {
        //取消录音任务,即，录音结束
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] iat_sid:" + sessionId);
        // Can be called repeatedly: the recorder is stopped and nulled once, so event 22003 fires
        // once per recorder.
        if (recorder != null) {
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] releaseRecord");
            recorder.stopRecord(true);
            recorder = null;

            if (listener != null) {
                //录音结束回调
                listener.onEvent(22003, 0, 0, null);
            }
        }
        // With no session id and no last result yet, an empty final result is sent so the listener
        // still receives an isLast callback, for example when recording stops before a session has
        // begun.
        if (sessionId == null || sessionId.equals("")) {
            if (!lastResultGot) {
                notifyResultEx(true, "");
            }
        }
    }

    /**
     * Static and synchronized on the class, so writes from any instance to the debug files do not
     * interleave. Each call opens in append mode and prints, rather than throws, on failure.
     */
    public static synchronized void appendToFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Synchronized entry for both branches of handleAudioMessage. file=true means cache only
     * (VAD); otherwise the chunk is written to the open session. Every chunk is volume-reported
     * first, whether or not a session exists.
     */
    protected synchronized void uploadData(byte[] audioData, boolean file) throws SpeechError {
        int qType = 0;
        String param = mParams.getString("savePcm");
        if (fullParams.indexOf("savePcm") != -1 && param != null && !param.trim().equals("")) {
            savePcm = true;
        }
        // Volume is computed on the whole chunk before any branching, so it is reported even while
        // no session exists.
        int volume = calcVolume(audioData, audioData.length);
        notifyVolume(audioData, volume);

        if (file) {
            pcmBuffer.add(audioData);
            if (savePcm) {
                appendToFile(dataPcmFile, audioData);
            }
            if (engine == null) {
                return;
            }
        } else {
            int[] result = new int[1];
            int [] recogStatus = new int[1];
            // The first chunk handled by this object uses write status 1 and fires event 22002;
            // all later ones use status 2.
            if (!isWroteData) { //第一次写入
                isWroteData = true;
                qType = 1;
                if (listener != null) {
                    //事件监听-正式开始录音取数据
                    listener.onEvent(22002, 0, 0, null);
                }

            } else {
                qType = 2;
            }
            if (engine != null && !TextUtils.isEmpty(sessionId)) {
                if (outputConfig != null && outputPath != null) {
                    writeToFile(audioData, outputPath);
                }

                    DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  data.lenght:" + audioData.length);
                    int []ext_err = new int[1];
                    String asr_ex_result = engine.SCYMTAudioWriteEx(sessionId, audioData, audioData.length, qType, result, recogStatus, ext_err, null);
                    DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + asr_ex_result);
                    // sentBytes divided by the recorder's bytes per millisecond gives the audio
                    // time sent, for the log only.
                    sentBytes += audioData.length;
                if (recorder!=null) {
                    DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SEND DATA: " + sentBytes + ", ts:" + (float) sentBytes / recorder.getBytesPerMillis());
                }
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  recogStatus:" + recogStatus[0]);
                // Final engine status: the result is delivered as last if there is no error and
                // the text is non-empty. The session is then ended and stopSession tears down.
                if (recogStatus[0] == 5) {
                    if (ext_err[0] == 0 && !TextUtils.isEmpty(asr_ex_result)) {
                        notifyResultEx(true, asr_ex_result);
                    }
                    if (sessionId != null || !sessionId.equals("")) {
                        endSession(sessionId);
                    }
                    stopSession();
                }
                int asr_err_code = ext_err[0];
                // Status 0 with text is a partial result, posted as message 4 with arg1 0 so
                // handleResultMessage delivers it as not last.
                if (asr_err_code == 0 && recogStatus[0] == 0&&!TextUtils.isEmpty(asr_ex_result)) {
                             DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  ex result:" + asr_ex_result);
                            qType = 0;
                            Message message = obtainMessage(4, qType, 0, asr_ex_result);
                            if (hasMessages(4)) {
                                sendMsg(message, Priority.normal, false, 0);
                            } else {
                                sendMsg(message, Priority.max, false, 0);
                            }

                }if (asr_err_code!=0){
                    // Any engine error drops pending messages and sets exited. It throws only when
                    // a listener exists; without one, the chunk is simply lost.
                    clearPending();
                    setStatus(SynthesisStatus.exited);
                    DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, ret is " + asr_err_code);
                    if (listener!=null){
                        endSession(sessionId);
                        throw new SpeechError(asr_err_code);
                    }
                }
            }

        }
    }

    /**
     * Handles message 24 for VAD audio; arg1 is passed to the engine as the write status. The
     * output copy goes per session id in multiPcm mode and per vadSid otherwise.
     */
    protected void writeAudioMessage(Message msg, int vadStatus) throws SpeechError {
        int[] result = new int[1];
        int []  recogStatus = new int[1];
        byte[] audioData;
        audioData = (byte[]) msg.obj;
        if (audioData == null || audioData.length == 0) {
            return;
        }
        String asr_ex_result = "";
        if (engine != null && !TextUtils.isEmpty(sessionId)) {
            int err_code = 0;
            int[] ext_err = new int[1];    // 错误码
            // ah.pcm receives the chunk before the engine write and end.pcm after it, so the two
            // copies bracket the native call.
            if (savePcm) {
                appendToFile(ahPcmFile, audioData);
            }

            if (outputConfig != null && outputPath != null) {
                if (multiPcm) {
                    writeToFile(audioData, outputPath);
                } else {
                    writeVadToFile(audioData, outputPath);
                }
            }

            asr_ex_result = engine.SCYMTAudioWriteEx(sessionId, audioData, audioData.length, vadStatus, result, recogStatus, ext_err, null);
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + asr_ex_result + ";recogStatus : " + recogStatus[0] );

            if (savePcm) {
                appendToFile(endPcmFile, audioData);
            }
            sentBytes += audioData.length;
            if (recorder!=null) {
                DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SEND DATA: " + sentBytes + ", ts:" + (float) sentBytes / recorder.getBytesPerMillis());
            }
            // Final status: the result is delivered as last, stopped is set so endSession reports
            // onEndOfSpeech, and the session is ended.
            if (recogStatus[0] == 5) {
                if (ext_err[0] == 0 && !TextUtils.isEmpty(asr_ex_result)) {
                    notifyResultEx(true, asr_ex_result);
                }
                if (sessionId != null || !sessionId.equals("")) {
                    stopped = true;
                    endSession(sessionId);
                }
                stopSession();
            }
        // 返回结果
            err_code = ext_err[0];
            // A partial result is posted as message 4 with arg1 0. Both branches use normal
            // priority, unlike uploadData.
            if (err_code == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(asr_ex_result)) {
                DebugLogger.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  ex result:" + asr_ex_result);
                vadStatus = 0;
                Message message = obtainMessage(4, vadStatus, 0, asr_ex_result);
                if (hasMessages(4)) {
                    sendMsg(message, Priority.normal, false, 0);
                } else {
                    sendMsg(message, Priority.normal, false, 0);
                }
            }

            // An engine error marks the run stopped and exited and throws, but only when a
            // listener is set.
            if (err_code != 0) {
                DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, ret is " + err_code);
                if (listener != null) {
                    stopped = true;
                    setStatus(SynthesisStatus.exited);
                    endSession(sessionId);
                    throw new SpeechError(err_code);
                }
            }
        }
    }

    /**
     * 写入音频并获取结果
     * @param vadStatus 写入状态，为4时不再写入，等待进行sse结果获取
     **/
    protected synchronized void writeAudioAndFetch(Message msg, int vadStatus) throws SpeechError {
        int[] result = new int[1];
        int []  recogStatus = new int[1];
        byte[] audioData;
        audioData = (byte[]) msg.obj;
        if (audioData == null || audioData.length == 0) {
            return;
        }
        String asr_ex_result = "";
        if (engine != null && !TextUtils.isEmpty(sessionId)) {
            int err_code = 0;
            int[] ext_err = new int[1];    // 错误码
            if (savePcm) {
                appendToFile(ahPcmFile, audioData);
            }

            if (outputConfig != null && outputPath != null) {
                writeVadToFile(audioData, outputPath);
            }

            asr_ex_result = engine.SCYMTAudioWriteEx(sessionId, audioData, audioData.length, vadStatus, result, recogStatus, ext_err, null);
            DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + asr_ex_result + "; recogStatus : " + recogStatus[0] );

            if (savePcm) {
                appendToFile(endPcmFile, audioData);
            }
            sentBytes += audioData.length;
            if (recorder!=null) {
                DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SEND DATA: " + sentBytes + ", ts:" + (float) sentBytes / recorder.getBytesPerMillis());
            }
            if (recogStatus[0] == 5) {
                if (ext_err[0] == 0 && !TextUtils.isEmpty(asr_ex_result)) {
                    notifyResultEx(true, asr_ex_result);
                }
                if (sessionId != null || !sessionId.equals("")) {
                    stopped = true;
                    endSession(sessionId);
                }
                stopSession();
            }
            // 返回结果
            err_code = ext_err[0];
            if (err_code == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(asr_ex_result)) {
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  asrResult:" + asr_ex_result);
                vadStatus = 0;
                Message message = obtainMessage(4, vadStatus, 0, asr_ex_result);
                if (hasMessages(4)) {
                    sendMsg(message, Priority.normal, false, 0);
                } else {
                    sendMsg(message, Priority.normal, false, 0);
                }
            }
            // Polls until status 5 or an error code in ext_err. If the write already returned
            // status 5 or an error, the loop does not run.
            while (recogStatus[0] != 5 && (ext_err[0] == 0)) {
                // time_out is read here from the top-level parameters, whereas handleRecordStopped
                // reads it from the param entry.
                int mTime_out = getParam().getInt("time_out", 5);
                asr_ex_result = engine.SCYMTGetResultEx(sessionId, recogStatus, mTime_out, ext_err, null);
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx cur_result: " + asr_ex_result);
                if (ext_err[0] == 0) {
                    try {
                        JSONObject json = new JSONObject(asr_ex_result);

                        // These lookups only check that the poll result parses as a JSON object. A
                        // result that does not parse is logged and not posted.
                        if (json.has("result")) {
                            json.getString("result");
                        } else if (json.has("rec_result")) {
                            json.getString("rec_result");
                        }

                        Message   lastMessage = obtainMessage(4, recogStatus[0], 0, asr_ex_result);
                        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] auw_grs_sse, the last msg is " + asr_ex_result);
                        if (hasMessages(4)) {
                            sendMsg(lastMessage, Priority.normal, false, 0);
                        } else {
                            sendMsg(lastMessage, Priority.normal, false, 0);
                        }
                    } catch (JSONException e) {
                        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
                    }

                }
            }

            // A poll error drops pending messages and, with a listener, ends the session and
            // throws.
            if (ext_err[0] != 0) {
                DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTGetResultEx,SCYMTGetResultEx error, ret is " + ext_err[0] );
                clearPending();
                if (listener != null) {
                    stopped = true;
                    endSession(sessionId);
                    throw new SpeechError(ext_err[0]);
                }
                DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -proc_Msg_Record_Stoped--SCYMTGetResultEx--");
            }
            endSession(sessionId);
            if (err_code != 0) {
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioWrite error, ret is " + err_code);
                if (listener != null) {
                    stopped = true;
                    setStatus(SynthesisStatus.exited);
                    endSession(sessionId);
                    throw new SpeechError(err_code);
                }
            }
        }
    }

    @Override
    public void onRecordBuffer(byte[] audioData, int offset, int len) {
        if (audioData == null || len <= 0 || audioData.length < len) {
            return;
        }
        if (len > 0) {
            if (isRunning()) {
                if (!isStarted) {
                    isStarted = true;
                }

                if (skipBytes > 0) {
                    if (skipBytes >= len) {
                        skipBytes -= len;
                    } else {
                        byte[] arr = new byte[len - skipBytes];
                        System.arraycopy(audioData, offset + skipBytes, arr, 0, len - skipBytes);
                        sendMsg(obtainMessage(2, arr));
                        skipBytes = 0;
                    }
                } else {
                    // The slice is copied so the queued message does not share the recorder's
                    // array.
                    byte[] arr = new byte[len];
                    System.arraycopy(audioData, offset, arr, 0, len);
                    sendMsg(obtainMessage(2, arr));
                }
            }
        }
    }

    /**
     *录音初始化失败
     */
    @Override
    public void onError(SpeechError error) {
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][onError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onError:" + error);
        sendMsg(14, Priority.max, false, 0);
        if (listener != null) {
            listener.onError(error);
            listener.onEndOfSpeech();
        }
    }

    @Override
    public void onStop() {
        if (recorder == null) {
            return;
        }

        // 文件录音源录音结束
        if (recorder instanceof FilePcmRecorder) {
            stopListening(true);
        }
    }

    // 获取引擎一个会话id
    public String getSessionId() {
        // Returns an empty string for null or empty, so callers can put it into a Bundle without
        // checks.
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }

        return sessionId;
    }

    /**
     * session的释放
     */
    private synchronized void endSession(String sid) {
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
        DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
        if (engine != null && !TextUtils.isEmpty(sessionId)) {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx beign, sid:" + sessionId);
            engine.SCYMTSessionEndEx(sessionId);
            sessionId = "";
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end:");
            // onEndOfSpeech fires on every non-VAD session end, but in VAD mode only after stopped
            // is set.
            if ((vadEnabled && stopped) || !vadEnabled) {
                if (listener != null) {
                    listener.onEndOfSpeech();
                }
            }
            sentBytes = 0;
            DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] session end... ");
        }
    }

    /**
     * Volume estimate in decibel-like units. Example: if a 1280-byte chunk becomes 640 samples of
     * 100, the sum is 6,400,000; divided by 1280 that is 5000, log10 gives 3.699, and ×10 gives
     * volume 36.
     */
    private int calcVolume(byte[] audioData, int len) {
        int strenth = 1;
        // 统计音量
        short[] shorts = PcmConverter.getInstance().toShortArray(audioData);
        final int l = shorts.length;
        long subStrenth = 0;
        for (int i = 0; i < l; i++) {
            // Each product is computed in int. The largest square, 32768², is 1,073,741,824, which
            // is below 2³¹, so it cannot overflow before being added to the long sum.
            subStrenth += shorts[i] * shorts[i];
        }

        // len is the byte count, so the mean is taken over bytes, not samples.
        double energy = Math.log10((double) subStrenth / len) * 10;

        // Silence gives log10(0) = -Infinity, which becomes 1, so a silent chunk reports volume 1.
        // An empty chunk gives NaN, which the next step turns into 0.
        if (Double.isInfinite(energy)) {
            energy = 1;
        }

        strenth = (int) (energy > 0 ? energy : 0);
        return strenth;
    }

    /**
     * Creates the folder, then opens and closes the first output file in append mode to test it.
     * The name uses vadSid in VAD mode and sessionId otherwise, with the current index.
     */
    public boolean prepareOutputFile(String path) {
        File outFolder = new File(path);
        if (!outFolder.exists()) {
            outFolder.mkdirs();
        }
        try {
            if (vadEnabled) {
                file = new File(outFolder, vadSid + "_" + index+".pcm");
            } else {
                file = new File(outFolder, sessionId + "_" + index+".pcm");
            }
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public ConcurrentLinkedQueue<byte[]> getAudioQueue() {
        // Always returns null; audio here is queued as loop messages and, in VAD mode, in
        // pcmBuffer.
        return null;
    }

    @Override
    public void onStart(boolean started) {

    }
}
