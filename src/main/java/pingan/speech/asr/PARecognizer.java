/*
 * Wraps a speech recognizer engine as one shared instance. createRecognizer builds it from
 * decrypted SDK configuration and an engine parameter string, setParams edits that string in
 * place, and startListening checks throttling and state before starting the engine. Engine
 * callbacks reach the listener, which turns each into a Message for a main-looper Handler. Caller
 * callbacks, per-session state (session id, accumulated text, stop time, error code) and the
 * listening flag are therefore changed there. On the last result the handler builds upload
 * metadata and starts an AudioSaveTask on a new thread, whose output path comes back as one more
 * message.
 */
package pingan.speech.asr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.aipsdk.asr.RecognizerListener;
import com.iflytek.aipsdk.asr.RecognizerResult;
import com.iflytek.aipsdk.asr.SpeechRecognizer;
import com.iflytek.aipsdk.session.SessionHelper;
import com.iflytek.aipsdk.util.SpeechError;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import pingan.speech.audio.AesCrypto;
import pingan.speech.audio.AudioRecorder;
import pingan.speech.audio.AudioSaveTask;
import pingan.speech.audio.FileUtil;
import pingan.speech.audio.JsonResultParser;
import pingan.speech.audio.Logger;
import pingan.speech.audio.ResultListener;
import pingan.speech.init.SdkInitializer;

/**
 * 语音识别外部调用接口实现
 */
public class PARecognizer {
    private static final String TAG = "a";

    /**
     * IAT 实例
     */
    private static SpeechRecognizer engine;
    /**
     * 外部回调接口
     */
    private RecognizerCallback callback;

    /**
     * 场景id
     */
    private String sceneId = "default";

    /**
     * 用户id
     */
    private String userId = "";

    /**
     * Begin-of-speech value inserted as bos= in initParam. It is empty at construction; setParams
     * stores either the raw value or the millisecond figure as a double string such as 1500.0.
     */
    private String bosValue= "";
    /**
     * 云端vad检测主动结束参数
     */
    private String eosValue;
    /**
     * 识别引擎参数串
     */
    private String initParam;

    /**
     * Holds the result field after punctuation stripping; written only when removePunctuation is
     * on and the parsed JSON has a result key.
     */
    private String resultText;

    /**
     * Stopped by stopListening when non-null.
     */
    private AudioRecorder recorder;
    /**
     * Final output path handed to AudioSaveTask; set only through setParams with key output=.
     */
    private String saveFile = "";

    /**
     * Guards the listening flag, the handler's session state and the settings that setParams
     * changes.
     */
    private final Object lock = new Object();
    private boolean listening = false;//当前是否正在识别
    private boolean removePunctuation = false;//是否去除标点符号

    /**
     * Lowercased format from setParams; wav gives a .wav upload name, anything else including the
     * empty default gives .aac.
     */
    private String uploadFormat = "";

    /**
     * Every engine event is posted to this main-looper handler, so the session fields below are
     * only touched on the main thread and caller callbacks run there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Session id taken from the first result that carries one; cleared on begin of speech and
        // after the last result.
        private String sid = "";
        // Error code sent with the upload; set by an error message and reset to 0 only after a
        // last result is processed.
        private String errorCode = "0";
        // Concatenation of result pieces whose pgs value is 1.
        private String totalSentence = "";
        // Time end of speech was seen; 0 means unknown, in which case the last result uses the
        // current time.
        private long stopTime = 0;

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 20000:
                    Logger.warn(TAG, "get ui ONRESULT");
                    String result = bundle.getString("result");
                    boolean isLast = bundle.getBoolean("isLast");

                    String text = "";
                    int pgs;
                    String resultSid = "";
                    if (result != null && !result.equals("")) {
                        // Takes the text from the last opening brace to the end, so only the final
                        // JSON object in the result string is parsed for text, pgs and sid.
                        String content = result.substring(result.lastIndexOf('{'), result.length());
                        text = JsonResultParser.parseResult(content);
                        pgs = JsonResultParser.parsePgs(content);
                        resultSid = JsonResultParser.parseSid(content);
                    } else {
                        // An empty result counts as pgs 0, so nothing is added to the sentence.
                        pgs = 0;
                    }

                    // Stripping rewrites only the result string passed to the caller; the text for
                    // totalSentence was already parsed above and keeps its punctuation.
                    if (removePunctuation) {
                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                for (Iterator keys = jsonObj.keys(); keys.hasNext(); ) {
                                    String key = "" + keys.next();
                                    switch (key) {
                                        case "result":
                                            resultText = jsonObj.getString("result");
                                            if (resultText != null && !"".equals(resultText)) {
                                                // Removes ASCII comma and question mark plus the
                                                // full-width comma, full stop and question mark; [?]
                                                // is a character class, so the question mark is
                                                // matched literally.
                                                resultText = resultText.replaceAll(",", "").replaceAll("[?]", "").
                                                        replaceAll("，", "").replaceAll("。", "").replaceAll("？", "");
                                            }
                                            break;
                                    }
                                }
                                // Writes the stripped text back and reserializes, so the caller
                                // receives the whole JSON with the cleaned result field.
                                jsonObj.put("result", resultText);
                                result = jsonObj.toString();
                            } catch (Exception e) {
                                Logger.error(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                    // Keeps the first non-empty session id of the session; later results do not
                    // overwrite it.
                    if (sid == null || sid.equals("")) {
                        sid = resultSid;
                    }
                    Logger.debug(TAG, "---RecognizerListener---onResult---resultSid=" + sid);
                    if (pgs == 1) {
                        totalSentence += text;
                    }

                    // Values for this session are copied into locals first, because the shared
                    // session state is reset further down before the save task runs.
                    if (isLast) {
                        String totalText = totalSentence;//最终识别全文本
                        String appId = PARecognizer.this.appId;//应用ID
                        String env = PARecognizer.this.env;//描述环境
                        String tempSceneId = PARecognizer.this.sceneId;//场景id
                        String tempUserId = PARecognizer.this.userId;//用户ID
                        String definExCod = errorCode;//端错误码
                        String finalFilePath = saveFile;
                        long tempStopTime = stopTime;
                        if (tempStopTime == 0) {
                            tempStopTime = System.currentTimeMillis();
                        }
                        // Static start time set by startListening on a successful start.
                        long startTime = PARecognizer.lastStartTime;//语音开始时间戳-->毫秒
                        String formatStartTime = FileUtil.formatTimestamp(startTime);
                        String formatStopTime = FileUtil.formatTimestamp(tempStopTime);
                        // Duration rounds up to whole seconds, e.g. start 1000 and stop 3500 give
                        // 2500 ms, 2.5, ceiling 3.
                        int audioDur = (int) Math.ceil((tempStopTime - startTime) / 1000.0);// 音频时长-秒数

                        Logger.debug(TAG, "---RecognizerListener--onResult---startTime:" + startTime + "," +
                                "stopTime:" + tempStopTime);

                        Logger.debug(TAG, "---RecognizerListener--onResult---audioDur:" + audioDur + "," +
                                "saveFile:" + saveFile);

                        String type = "ASR";
                        String interfaceType = "ASR_WS";
                        String system = "android";
                        String field = "APP";
                        String fileName = "";
                        switch (uploadFormat) {
                            case "wav":
                                fileName = sid + ".wav";
                                break;
                            default:
                                fileName = sid + ".aac";
                        }
                        Map<String, String> params = new HashMap<>();

                        params.put("field", field);
                        params.put("type", type);
                        params.put("interfaceType", interfaceType);
                        params.put("text", totalText);
                        params.put("nlpText", "");
                        params.put("fileName", fileName);
                        params.put("appId", appId);
                        params.put("sceneId", tempSceneId);
                        params.put("userId", tempUserId);
                        params.put("system", system);
                        params.put("env", env);

                        params.put("startTime", formatStartTime);
                        params.put("endTime", formatStopTime);
                        params.put("errorCode", definExCod);
                        params.put("voiceDuration", audioDur + "");


                        // The task gets the PCM source path cacheDir/<sid>.pcm, the converted path
                        // cacheDir/<fileName>, the saveFile target, the metadata and the log URL;
                        // all are set before the reset below, so clearing sid does not change
                        // them.
                        AudioSaveTask task = new AudioSaveTask();
                        task.setAudioFormat(uploadFormat);
                        task.setSrcPath(cacheDir);
                        task.setSid(sid);
                        task.setLogUrl(logUrl);
                        task.setParams(params);
                        task.setSrcFilePath(cacheDir + sid + ".pcm");
                        task.setOutFilePath(cacheDir + fileName);
                        task.setTarOutFilePath(finalFilePath);
                        // Matches the 16 kHz rate in the engine's auf parameter.
                        task.setSampleRate(16000);
                        //重置识别状态
                        synchronized (lock) {
                            // Reset happens before the task starts, so a new startListening is no
                            // longer blocked by the listening flag while the file is still being
                            // produced.
                            listening = false;
                            stopTime = 0;
                            totalSentence = "";
                            sid = "";
                            errorCode = "0";
                        }
                        // onDone runs on the task's thread, so it posts message 20006 and lets the
                        // handler deliver the path on the main thread.
                        task.setListener(new ResultListener() {
                            @Override
                            public void onDone(boolean isSuccess, String filePath) {
                                Message msg = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putString("filepath", filePath);
                                msg.setData(bundle);
                                msg.what = 20006;
                                handler.sendMessage(msg);
                                Logger.warn(TAG, "---RecognizerListener---isLast---onOutputFile,success:" +
                                        isSuccess + ",filepath" + filePath);
                            }
                        });
                        // Runs the conversion off the main thread.
                        new Thread(task).start();

                        // sid is already cleared here, so this names "_0.pcm"; the session's own
                        // <sid>_n.pcm pieces are deleted by AudioSaveTask once it has merged them.
                        File file = new File(cacheDir + "_0.pcm");
                        if (file.exists()) {
                            file.delete();
                            Logger.debug(TAG, "---RecognizerListener---空文件，删除");
                        }
                    }

                    // The caller gets the result after any last-result handling; for a last result
                    // the file path arrives later as a separate onResult with isLast false.
                    if (callback != null) {
                        callback.onResult(result, isLast);
                    }
                    break;
                case 20005:
                    // Volume level forwarded from onVolumeChanged.
                    int vol = bundle.getInt("vol");
                    if (callback != null) {
                        callback.onVolume(vol);
                    }
                    // sid here is the handler's own session id.
                    Logger.debug(TAG, "---get ui vol:" + vol + "" + ",sid=" + sid);
                    break;
                case 20001:
                    Logger.warn(TAG, "get ui ONBEGIN");
                    synchronized (lock) {
                        // A new speech segment starts with no session id, so the next result
                        // supplies it.
                        sid = "";
                    }
                    if (callback != null) {
                        callback.onBeginOfSpeech();
                    }
                    break;
                case 20002:
                    Logger.warn(TAG, "get ui ONEND");
                    synchronized (lock) {
                        // Stop time used for the duration of the following last result.
                        stopTime = System.currentTimeMillis();
                    }
                    if (callback != null) {
                        callback.onEndOfSpeech();
                    }
                    break;
                case 20004:
                    Logger.warn(TAG, "get ui ONERROR");
                    int errCode = bundle.getInt("errCode");
                    String errDes = bundle.getString("errDes");
                    synchronized (lock) {
                        // An error ends the session: listening is cleared and accumulated text and
                        // stop time are dropped, while errorCode remains until a later last result
                        // sends it.
                        listening = false;
                        errorCode = errCode + "";
                        stopTime = 0;
                        totalSentence = "";
                    }
                    if (callback != null) {
                        callback.onError(errCode, errDes);
                    }
                    // Removes the _0.pcm file only when it is empty.
                    File errFile = new File(cacheDir + "_0.pcm");
                    if (errFile.exists() && FileUtil.getFileSize(errFile.getPath()) == 0) {
                        errFile.delete();
                    }
                    break;
                case 20006:
                    Logger.warn(TAG, "get ui ONOUTPUTFILE");
                    if (callback != null) {
                        // The file path from AudioSaveTask reuses onResult with isLast false.
                        callback.onResult(bundle.getString("filepath"), false);
                    }
                    break;
                case 20007:
                    Logger.warn(TAG, "get ui ONFILESTOP");
                    // Stops the engine when this message arrives, if one exists.
                    if (engine != null) {
                        engine.stopListening();
                    }
                    break;
                case 20008:
                    Logger.warn(TAG, "get ui ONSESSIONID");
                    if (callback != null) {
                        callback.onSessionId(bundle.getString("sessionId"));
                    }
                    break;
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private PARecognizer(Context context) {
        // Config values come encrypted from SdkInitializer and are each decrypted with the same
        // key name; the results fill the final fields declared further down.
        appId = AesCrypto.decrypt(SdkInitializer.getAppId(), "CONFIG_DECRYPT_KEY");
        engineUrl = AesCrypto.decrypt(SdkInitializer.getEngineUrl(), "CONFIG_DECRYPT_KEY");
        env = AesCrypto.decrypt(SdkInitializer.getEnv(), "CONFIG_DECRYPT_KEY");
        logUrl = AesCrypto.decrypt(SdkInitializer.getLogRecordUrl(), "CONFIG_DECRYPT_KEY");

        String eos = AesCrypto.decrypt(SdkInitializer.getEosValue(), "CONFIG_DECRYPT_KEY");
        asrEnabled = SdkInitializer.isAsrEnabled();
        cacheDir = FileUtil.getCacheDir();
        // eos: empty gives 300000; otherwise configured seconds become milliseconds, e.g. 5 gives
        // 5000. A value that is not an integer throws NumberFormatException from the constructor.
        if (eos == null || eos.equals("")) {
            eos = "300000";
        } else {
            eos = (Integer.valueOf(eos) * 1000)+"";
        }
        eosValue = eos;
        // Built from the values at this moment: bos empty, scene default, user empty. setParams
        // later edits it by searching for key= substrings, so the key=value, comma and quote
        // layout must stay as is.
        initParam = "extend_params={\"params\":\"eos="+eosValue+",bos=" + bosValue + ",sceneid=" + sceneId + "\"}," +
                "appid=" + appId + "," +
                "url=" + engineUrl + "," +
                "time_out=3,svc=iat," +
                "auf=audio/L16;rate=16000," +
                "aue=speex-wb," +
                "type=1," +
                "mi=160," +
                "uid=" + userId + "," +
                "iat_time_out=300," +
                "res=1," +
                "output=" + cacheDir + ",";

        // The engine is static and replaced whenever a new instance is constructed.
        engine = SpeechRecognizer.create(context, null);
        // A decrypted app id equal to TEMP_APP_ID triggers SdkInitializer.init with this context.
        if ("TEMP_APP_ID".equals(appId)) {
            SdkInitializer.init(context);
            Logger.warn(TAG, "temp app id");
        }
        Logger.warn(TAG, "PARecognizer---create---env：" + env);
    }

    /**
     * 创建 PARecognizer 实例
     *
     * @param context 上下文
     * @return PARecognizer 实例
     */
    public synchronized static PARecognizer createRecognizer(Context context) {
        Logger.warn(TAG, "---createRecognizer---");
        // Synchronized lazy singleton: the context of the first call is used; after destroy clears
        // instance, the next call builds a new one from fresh config.
        if (instance == null) {
            instance = new PARecognizer(context);
        }
        return instance;
    }


    /**
     * 开始监听用户说话
     */
    public int startListening(RecognizerCallback callback) {
        Logger.warn(TAG, "---startListening---begin");
        // The callback is stored before checkStart so any error it reports reaches the new
        // callback.
        this.callback = callback;
        int ret = checkStart();
        if (ret == 0) {
            // Captured before starting the engine; it becomes lastStartTime only when the engine
            // returns 0.
            long startTime = System.currentTimeMillis();
            if (Logger.isVerboseEnabled()) {
                Logger.warn(TAG, "---startListening---initParam:" + initParam);
            }
            // The session is initialized with the scene id before the parameter string is applied.
            setSessionHelper(sceneId);
            engine.setParameter("param", initParam);
            engine.setParameter("audio_source", null);
            // Engine events go to listener, which forwards them to the handler.
            ret = engine.startListening(listener);
            if (ret == 0) {
                synchronized (lock) {
                    // lastStartTime drives both the 1200 ms throttle and the duration in the
                    // last-result upload.
                    lastStartTime = startTime;
                    listening = true;
                }
            }
        }
        Logger.warn(TAG, "---startListening---code:" + ret);
        // 0 on success; otherwise a checkStart code or the engine's own return value.
        return ret;
    }

    /**
     * 停止本次监听
     */
    public void stopListening() {
        Logger.warn(TAG, "---stopListening---begin");
        if (engine != null) {
            // Only stops; listening stays true until the handler processes a last result or an
            // error.
            engine.stopListening();
        }
        if (recorder != null) {
            recorder.stop();
        }
        Logger.warn(TAG, "---stopListening---end");
    }

    /**
     * 判断当前是否正在识别语音
     *
     * @return true-正在识别；false-空闲中
     */
    public boolean isListening() {
        // Read without the lock; written under it by the handler, startListening and destroy.
        return listening;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        Logger.warn(TAG, "---destroy---begin");
        if (engine != null) {
            engine.destroy();
        }
        // Drops pending messages so no callbacks run after destroy, including a queued file-path
        // message.
        handler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            listening = false;
        }
        if (instance != null) {
            // Clearing the singleton lets createRecognizer rebuild from config.
            instance = null;
        }
        Logger.warn(TAG, "---destroy---end");
    }


    /**
     * 设置参数
     *
     * @param key   - 参数
     * @param value - 值
     * @return true-成功；false-失败
     */
    public boolean setParams(final String key, String value) {
        boolean result = true;
        Logger.warn(TAG, "---setParams---key:" + key + "--value:" + value);
        // Fails before any change when there is no parameter string.
        if (initParam == null || initParam.equals("")) {
            return false;
        }
        // Engine parameter keys include the trailing =, and start is the first match of that key
        // in initParam.
        String paramStr = key + value;
        StringBuilder param = new StringBuilder(initParam);
        int start = initParam.indexOf(key);
        switch (key) {

            // Replaces up to the closing quote of extend_params, e.g. sceneid=default becomes
            // sceneid=abc; an empty value becomes default.
            case "sceneid=":
                if (value == null || value.equals("")) {
                    value = "default";
                }
                String str = key + value;
                param.replace(start, initParam.indexOf("\"", start), str);
                initParam = param.toString();
                synchronized (lock) {
                    // sceneId also feeds setSessionHelper and the upload metadata.
                    sceneId = value;
                }
                break;
            case "uid=":
                // Replaces uid=... up to the next comma and keeps userId for the upload.
                userId = value;
                param.replace(start, initParam.indexOf(",", start), paramStr);
                initParam = param.toString();
                break;
            case "output=":
                // Only recorded as the save task's final output path; initParam is not changed.
                saveFile = value;
                break;
            case "eos=":
                double eos = 0.0;
                // Empty or 0 is written as given, e.g. eos= or eos=0.
                if (value == null || value.equals("") || value.equals("0")) {
                    param.replace(start, initParam.indexOf(",", start), paramStr);
                    eosValue = value;
                } else {
                    paramStr = key;
                    try {
                        // Seconds become milliseconds, truncated: 1.5 gives eos=1500 while
                        // eosValue becomes 1500.0. A value that fails to parse leaves eos= with
                        // eosValue 0.0.
                        eos = (Double.valueOf(value) * 1000);
                        paramStr = key + (int) (eos);
                    } catch (Exception e) {
                        Logger.error(TAG, Log.getStackTraceString(e));
                    }
                    param.replace(start, initParam.indexOf(",", start), paramStr);
                    eosValue = eos + "";
                }
                initParam = param.toString();
                break;
            case "bos=":
                double bos = 0.0;
                // Same rules as eos=, applied to bos=.
                if (value == null || value.equals("") || value.equals("0")) {
                    param.replace(start, initParam.indexOf(",", start), paramStr);
                    bosValue = value;
                } else {
                    paramStr = key;
                    try {
                        bos = (Double.valueOf(value) * 1000);
                        paramStr = key + (int) (bos);
                    } catch (Exception e) {
                        Logger.error(TAG, Log.getStackTraceString(e));
                    }
                    param.replace(start, initParam.indexOf(",", start), paramStr);
                    bosValue = bos + "";
                }
                initParam = param.toString();
                break;
            case "vad_res=":
                // An empty value removes vad_res=... together with its trailing comma when
                // present.
                if (value == null || value.equals("")) {
                    if (start != -1) {
                        int end = initParam.indexOf(",", start) + 1;
                        param.replace(start, end, "").toString();
                    }
                } else {
                    // An absent key is appended at the end, keeping the trailing-comma layout.
                    if (start == -1) {
                        param.append("vad_res=");
                        param.append(value);
                        param.append(",");
                    } else {
                        int end = initParam.indexOf(",", start);
                        param.replace(start, end, paramStr);
                    }
                }
                initParam = param.toString();
                break;
            case "REMOVE_PUNCTUATION":
                synchronized (lock) {
                    // Any value other than true, ignoring case, turns stripping off.
                    removePunctuation = "true".equalsIgnoreCase(value) ? true : false;
                }
                break;
            case "UPLOAD_FILE_FORMAT":
                // A null or empty value leaves the current format.
                if(value!=null && !"".equals(value)) {
                    synchronized (lock) {
                        uploadFormat = value.toLowerCase();
                    }
                }
                break;
            default:
                // Unknown keys change nothing and return false.
                result = false;
                break;
        }
        return result;
    }


    /**
     * Single shared instance from createRecognizer; cleared by destroy.
     */
    private static PARecognizer instance;
    /**
     * Decrypted configuration, fixed for the life of the instance.
     */
    private final String appId;
    private final String engineUrl;
    private final String env;
    private final String logUrl;
    /**
     * Checked by checkStart; when false, starts that pass the engine and URL checks fail with
     * 40000.
     */
    private final boolean asrEnabled;
    private final String cacheDir;
    /**
     * Static start time of the last successful start, shared by the throttle and the upload
     * duration.
     */
    private static long lastStartTime;

    /**
     * Errors go through the handler as message 20004, so onError runs on the main thread and
     * session state is reset there.
     */
    private void reportError(int errCode, String errorMsg) {
        Logger.error(TAG, "errCode:" + errCode + ",errorMsg:" + errorMsg);
        Message msg = Message.obtain();
        msg.what = 20004;
        Bundle bundle = new Bundle();
        bundle.putInt("errCode", errCode);
        bundle.putString("errDes", errorMsg);
        msg.setData(bundle);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Initializes a session with the scene id; the returned string is only logged, so a failure
     * here does not stop the start.
     */
    private void setSessionHelper(String sceneId) {
        SessionHelper helper = new SessionHelper();
        String sp = "sceneid=" + sceneId;
        String errStr = helper.initSession(sp, null);
        Logger.warn(TAG, "---setSessionHelper---sceneid:" + sceneId + "---result:" + errStr);
    }

    /**
     * Returns 0 when a start may proceed; checks run in order: engine, engine URL, feature flag,
     * then throttle and busy state.
     */
    private int checkStart() {
        if (engine == null) {
            // Reported even without a callback, though the returned -1 differs from the reported
            // 41000.
            Logger.error(TAG, "---checkStart---mIat is null");
            int code = 41000;
            reportError(code, "未初始化");
            return -1;
        }
        if (engineUrl == null || engineUrl.equals("")) {
            Logger.error(TAG, "---checkStart---config empty");
            int code = 41001;
            // Reported only when a callback is set; the code is returned either way.
            if (callback != null) {
                reportError(code, "初始化错误，后台配置为空");
            }
            Logger.error(TAG, "---checkStart---err end");
            return code;
        }
        int ret = 0;
        if (asrEnabled) {
            long currentTime = System.currentTimeMillis();
            // A start within 1200 ms of the last successful start fails with 40010, e.g. last
            // 10000 and now 11000 give 1000, below 1200.
            if (currentTime - lastStartTime < 1200L) {
                ret = 40010;
                Logger.error(TAG, "---checkStart---error=40010,操作过频繁---currentTime=" + currentTime +
                        "--lastClick=" + lastStartTime + "--MIN_CLICK_DELAY_TIME=1200");
            } else if (listening) {
                // A session still running gives 40011; 40010 and 40011 are returned without going
                // to onError.
                ret = 40011;
                Logger.error(TAG, "---checkStart---error=40011,上次识别未完成");
            }
        } else {
            ret = 40000;
            Logger.error(TAG, "---checkStart---function err");
            if (callback != null) {
                reportError(ret, "未开通语音识别功能");
            }
        }
        Logger.warn(TAG, "---checkStart---end:" + ret);
        return ret;
    }


    /**
     * 语音识别监听接口
     */
    private final RecognizerListener listener = new RecognizerListener() {

        // Each engine callback except onEvent becomes a handler message, so processing happens on
        // the main looper.
        @Override
        public void onError(SpeechError error) {
            // A null error is ignored.
            if (error != null) {
                Logger.error(TAG, "---RecognizerListener---onError---code:" + error.getErrorCode() +
                        ",errMsg:" + error.getErrorMessage());
                reportError(error.getErrorCode(), error.getErrorMessage());
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Message msg = Message.obtain();
            msg.what = 20005;
            Bundle bundle = new Bundle();
            bundle.putInt("vol", i);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            String res = "";
            // A null result is sent as an empty string, which the handler treats as pgs 0 with no
            // text.
            if (result != null) {
                res = result.getResultString();
            }
            Logger.warn(TAG, "---RecognizerListener---onResult---result:" + res + ",isLast:" + isLast);

            Message msg = Message.obtain();
            msg.what = 20000;
            Bundle bundle = new Bundle();
            bundle.putString("result", res);
            bundle.putBoolean("isLast", isLast);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void onEndOfSpeech() {
            Logger.warn(TAG, "---RecognizerListener---onEndOfSpeech");
            // Lets the handler record the stop time.
            handler.obtainMessage(20002).sendToTarget();
        }

        @Override
        public void onBeginOfSpeech() {
            Logger.warn(TAG, "---RecognizerListener---onBeginOfSpeech");
            handler.obtainMessage(20001).sendToTarget();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            Logger.warn(TAG, "---RecognizerListener---onEvent");
        }

        @Override
        public void onSessionBegin(String s) {
            Logger.warn(TAG, "---RecognizerListener---onSessionID:" + s);
            // The session id goes to the caller as is; the handler's own sid comes from parsed
            // results instead.
            Message msg = Message.obtain();
            msg.what = 20008;
            Bundle bundle = new Bundle();
            bundle.putString("sessionId", s);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

}
