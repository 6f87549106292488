/*
 * Initializes the speech SDK by obtaining a JSON configuration and keeping its values in static
 * fields. The configuration comes either from an encrypted copy cached in preferences or from a
 * server request. init reads the saved app version and timestamp. It reuses the cached copy when
 * the version matches and the copy is recent, and otherwise starts ConfigFetchTask. That task
 * posts the bundle id, decrypts the reply, parses it and saves it after a successful parse. Every
 * path that reports to initListener clears it afterwards, so a listener hears at most one result.
 * The public getters return each value encrypted with a fixed key rather than as plain text.
 */
package pingan.speech.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.log.DebugLogger;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

import pingan.speech.audio.AesCrypto;
import pingan.speech.audio.ExpiredFileCleaner;
import pingan.speech.audio.FileUtil;
import pingan.speech.audio.Logger;
import pingan.speech.audio.PreferenceStore;
import pingan.speech.audio.UploadClient;
import pingan.speech.constant.PASpeechSDKError;

public final class SdkInitializer
{
    /**
     * Also used by PermissionCheckTask for its log lines.
     */
    static final String TAG = "b";
    private static SdkInitializer instance = null;
    /**
     * Static and single-shot: each report nulls it, so setInitListener must be called again before
     * a later init.
     */
    private static InitListener initListener = null;
    /**
     * Set at the start of init and saved as the cache timestamp after a successful parse; the
     * async task reads the value from the init that started it.
     */
    private static long updateTime = 0L;
    private static String appId;
    private static String engineUrl;
    private static String functionValue;
    private static String eosValue;
    private static String analysisUrl = "";
    private static String recognizeOptimizeUrl = "";
    private static String logRecordUrl = "";
    private static String env = "";
    private static boolean debugMode = false;
    private static boolean asrEnabled = false;
    private static boolean ttsEnabled = false;
    private static boolean nlpEnabled = false;
    private static String versionName;
    private static int versionCode = 0;
    /**
     * Evaluated once, when the class is loaded.
     */
    private static String basePath = FileUtil.getBasePath();
    private static String bundleId;
    /**
     * Notified by PermissionCheckTask with the recording check outcome; when null, that check only
     * logs.
     */
    RecordCallback recordCallback;

    /**
     * Only static members are used, so no instance is built here.
     */
    private SdkInitializer()
    {
    }
    
    public static void init(Context context)
    {

        Logger.warn(TAG, "---initialSDK---SDKVersion:" + "v2.1.3_20190408");

        // The same "initSDKSP" store is written by ConfigFetchTask under the keys VersionCode,
        // VersionName, UpdateTime and SDK_CONFIG.
        PreferenceStore preferenceStore = new PreferenceStore("initSDKSP", context.getApplicationContext());
        int savedVersionCode = preferenceStore.get("VersionCode", 0);
        String savedVersionName = preferenceStore.get("VersionName", "");
        updateTime = System.currentTimeMillis();
        // On first run nothing is saved, so the default equals updateTime and diffTime is 0; the
        // age check then passes and the missing config triggers a fetch.
        long oldTime = preferenceStore.get("UpdateTime", updateTime);
        long diffTime = updateTime - oldTime;

        bundleId = context.getApplicationContext().getPackageName();

        Logger.warn(TAG, "【SHA1】initialSDK---sha1=" + bundleId);

        // Null when nothing has been cached yet.
        String config = preferenceStore.get("SDK_CONFIG", null);

        Logger.warn(TAG, "debug mode:" + debugMode + "---path:" + basePath);

        DebugLogger.setFileLog(debugMode, basePath);
        DebugLogger.setLogEnabled(debugMode);
        DebugLogger.setTimingEnabled(debugMode);

        SpeechUtility.getInstance(context, null);

        Logger.warn(TAG, "---initialSDK---debugMode=" + debugMode + "--BASE_PATH=" + basePath);

        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        catch(Exception e)
        {
            // A failure here is reported as 41003, but init continues with placeholder version
            // values that the cache check below compares against.
            Logger.error(TAG, "---initialSDK---" + Log.getStackTraceString(e));

            versionName = "temp_version";
            versionCode = 999;

            if(initListener != null)
            {
                initListener.onResult(false, new PASpeechSDKError(41003, "初始化错误，获取应用版本信息失败"));
                initListener = null;
            }

        }

        Logger.debug(TAG, "---initialSDK---vCodeThis=" + versionCode + "--vNameThis=" + versionName);

        // the cached config is reused for the same app version for up to seven days
        if ((versionCode == savedVersionCode) && (versionName.equals(savedVersionName))
                && (diffTime <= 604800000L)
                )
        {
            // 604800000 ms is 7 × 24 × 3600 × 1000. A negative diffTime, with the clock set back,
            // also passes the check.
            Logger.debug(TAG, "---initialSDK---old version---");

            // An empty cache still leads to a fetch, even when the version matches.
            if((config != null) && (!config.equals("")))
            {
                String configString = "";

                try
                {
                    configString = AesCrypto.decrypt(config, "<CONFIG_KEY>");

                }
                catch(Exception e)
                {
                    // On decrypt failure configString stays "", so parseConfig takes its empty
                    // branch; the listener is already null, so no second report is made.
                    Logger.error(TAG, "---initialSDK---decode err:" + Log.getStackTraceString(e));

                    if(initListener != null)
                    {
                        initListener.onResult(false, new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                        initListener = null;
                    }
                }

                // Here the listener is called synchronously inside init, unlike on the fetch
                // paths.
                boolean configResult = parseConfig(configString);

                if(configResult)
                {
                    // Resetting the timestamp on each cached load restarts the seven-day window,
                    // so a cache used at least weekly is not refetched for that app version.
                    preferenceStore.put("UpdateTime", updateTime);
                }

            }
            else
            {

                // The result arrives later on the main thread, so init returns before the listener
                // hears anything on this path.
                new ConfigFetchTask(context).execute(new String[0]);
            }
        }
        else
        {

            Logger.debug(TAG, "---initialSDK---new version/updateTime");

            new ConfigFetchTask(context).execute(new String[0]);
        }

        try
        {
            // Cleans the cache directory on its own thread, independently of configuration; a
            // failure to start it is only logged.
            ExpiredFileCleaner expiredFileCleaner = new ExpiredFileCleaner();
            expiredFileCleaner.setSrcDir(FileUtil.getCacheDir());
            Thread thread = new Thread(expiredFileCleaner);
            thread.start();
            Logger.info(TAG, "---initialSDK--del temp...");
        }
        catch(Exception ex)
        {
            Logger.error(TAG, "---initialSDK---delete temp file error:" + Log.getStackTraceString(ex));
        }
        Logger.debug(TAG, "---initialSDK finish---");
    }
    /**
     * Parses decrypted JSON into the static fields, derives the feature flags and reports to the
     * listener; it returns true only when APP_ID and ENGINE_URL are both non-empty.
     */
    private static boolean parseConfig(String configString)
    {
        Logger.warn(TAG, "---obtainConfigInfo---in："+configString);

        boolean parseResult = false;

        // These literal strings are treated the same as no configuration.
        if((configString == null) || (configString.equals("")) || ("noApp".equals(configString)) || ("null".equals(configString)) || ("app is null".equals(configString)))
        {
            parseResult = false;
            if(initListener != null)
            {
                initListener.onResult(false, new PASpeechSDKError(41001, "初始化错误，后台配置为空"));
                initListener = null;
            }
            Logger.error(TAG, "---obtainConfigInfo---null || noApp:");
        }
        else
            try
            {
                JSONTokener jsonParser = new JSONTokener(configString);
                JSONObject jsonObject = new JSONObject(jsonParser);
                Iterator iterator = jsonObject.keys();

                while(iterator.hasNext())
                {
                    // Unknown keys are ignored, and fields absent from the JSON keep whatever
                    // value they held before.
                    switch (iterator.next() + "")
                    {
                        case "APP_ID":
                            appId = jsonObject.getString("APP_ID");
                            break;
                        case "ENGINE_URL":
                            engineUrl = jsonObject.getString("ENGINE_URL");
                            break;
                        case "FUNCTION_VALUE":
                            functionValue = jsonObject.getString("FUNCTION_VALUE");
                            break;
                        case "ENV":
                            env = jsonObject.getString("ENV");
                            break;
                        case "LOG_RECORD_URL":
                            logRecordUrl = jsonObject.getString("LOG_RECORD_URL");
                            break;
                        case "EOS_VALUE":
                            eosValue = jsonObject.getString("EOS_VALUE");
                            break;
                        case "ANALYSIS_URL":
                            analysisUrl = jsonObject.getString("ANALYSIS_URL");
                            break;
                        case "RECOGNIZE_OPTIMIZE_URL":
                            recognizeOptimizeUrl = jsonObject.getString("RECOGNIZE_OPTIMIZE_URL");
                            break;
                    }
                }

                Logger.debug(TAG, "---obtainConfigInfo---" + appId + "--" + engineUrl + "--" + "VALUE=" + functionValue + "--" + env + "--EOS_VALUE=" + eosValue + "--ANALYSIS_URL="
                        + analysisUrl + "--RECOGNIZE_OPTIMIZE_URL=" + recognizeOptimizeUrl);

                // When FUNCTION_VALUE is missing or empty, the three flags keep their previous
                // values.
                if((functionValue != null) && (!functionValue.equals("")))
                {
                    try
                    {
                        // For example "5" is binary 101, giving nlp true, tts false and asr true.
                        // Non-numeric text reports 41004 and clears the listener, yet parsing
                        // continues, so the method can still return true and the config be cached.
                        int functionValueNum = Integer.valueOf(functionValue);

                        // bit 2: nlp, bit 1: tts, bit 0: asr
                        nlpEnabled = (functionValueNum >> 2 & 0x1) == 1;
                        ttsEnabled = (functionValueNum >> 1 & 0x1) == 1;
                        asrEnabled = (functionValueNum & 0x1) == 1;

                        Logger.info(TAG, "---obtainConfigInfo---function=" + functionValueNum + "---asr=" + asrEnabled + "---nlp=" + nlpEnabled + "---tts=" + ttsEnabled);
                    }
                    catch(Exception e)
                    {
                        if(initListener != null)
                        {
                            initListener.onResult(false, new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                            initListener = null;
                        }

                        Logger.error(TAG, "---obtainConfigInfo---function--error:" + Log.getStackTraceString(e));
                    }
                }

                // Only these two fields are required for success.
                if((appId == null) || (appId.equals("")) || (engineUrl == null) || (engineUrl.equals("")))
                {

                    parseResult = false;
                    if(initListener != null)
                    {
                        initListener.onResult(false, new PASpeechSDKError(41001, "初始化错误，后台配置为空"));
                        initListener = null;
                    }

                    Logger.error(TAG, "---obtainConfigInfo---appid | url empty");
                }
                else
                {

                    parseResult = true;
                    if(initListener != null)
                    {
                        initListener.onResult(true, null);
                        initListener = null;
                    }
                    Logger.warn(TAG, "---obtainConfigInfo---success!!!");
                }

            }

            catch(Exception e)
            {
                // Malformed JSON or a non-string value for a known key ends here as 41004.
                parseResult = false;
                if(initListener != null)
                {
                    initListener.onResult(false, new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                    initListener = null;
                }

                Logger.error(TAG, "---obtainConfigInfo---Exception---config err---" + Log.getStackTraceString(e));
            }
        return parseResult;
    }
    
    /**
     * Each string getter returns the value encrypted with the same value key, so callers receive
     * ciphertext.
     */
    public static String getLogRecordUrl()
    {
        return AesCrypto.encrypt(logRecordUrl, "<VALUE_KEY>");
    }
    
    public static String getEnv()
    {
        return AesCrypto.encrypt(env, "<VALUE_KEY>");
    }
    
    public static String getAppId()
    {
        return AesCrypto.encrypt(appId, "<VALUE_KEY>");
    }
    
    public static String getEngineUrl()
    {
        return AesCrypto.encrypt(engineUrl, "<VALUE_KEY>");
    }
    
    /**
     * Unlike the string getters, this flag is returned as is.
     */
    public static boolean isAsrEnabled()
    {
        return asrEnabled;
    }
    
    public static String getEosValue()
    {
        return AesCrypto.encrypt(eosValue, "<VALUE_KEY>");
    }
    
    /**
     * Must be called before init, because the cache path reports synchronously inside init.
     */
    public static void setInitListener(InitListener initListener)
    {
        SdkInitializer.initListener = initListener;
    }

    /**
     * Outcome of the recording check run by PermissionCheckTask.
     */
    public interface RecordCallback
    {
        void onRecordSuccess();
        
        void onRecordFailure();
    }
    
    /**
     * Fetches the configuration off the main thread: doInBackground runs on a worker thread, and
     * onPostExecute hands the reply to handleResult on the main thread.
     */
    private static class ConfigFetchTask extends AsyncTask<String, Integer, String>
    {
        private final WeakReference<Context> contextRef;
        
        private ConfigFetchTask(Context context)
        {
            // Only the application context is held, and weakly, so the task does not keep a
            // caller's Activity alive.
            contextRef = new WeakReference<>(context.getApplicationContext());
        }
        
        protected String doInBackground(String... params)
        {

            return fetchConfig(params);
        }
        
        protected String fetchConfig(String... params)
        {
            UploadClient httpConnectUtil = null;
            // An exception leaves this as "", which handleResult reports as 41002.
            String httpResult = "";
            
            try
            {
                httpConnectUtil = new UploadClient();

                // The form body identifies the app by the package name captured in init.
                httpResult = httpConnectUtil.post("https://voice-info.example/ISPS-CORE-WLS-APP-ADMIN/GetConfigByBundleId",
                        "bundleId=" + bundleId + "&system=android");
            }

            catch(Exception e)
            {
                Logger.error(TAG, "---InitSDKConfigTask---" + Log.getStackTraceString(e));
            }
            
            return httpResult;
        }
        
        protected void onPostExecute(String result)
        {
            handleResult(result);
        }
        
        protected void handleResult(String httpResult)
        {
            if((httpResult == null) || ("".equals(httpResult)))
            {
                Logger.error(TAG, "---InitSDKConfigTask---onPostExecute---httpResult is null");

                if(initListener != null)
                {
                    initListener.onResult(false, new PASpeechSDKError(41002, "初始化错误，获取配置失败"));
                    initListener = null;
                }

            }
            else
            {
                // the result has the form "<config>#<httpCode>"
                String configResult = httpResult.substring(0, httpResult.lastIndexOf('#'));

                // lastIndexOf splits at the final '#', so "abc#200" gives config "abc" and code
                // "200", and the config part may itself contain '#'. A reply without '#' makes
                // substring(0, -1) throw.
                String httpCode = httpResult.substring(httpResult.lastIndexOf('#') + 1, httpResult.length());
                
                if("noApp".equals(configResult))
                {
                    if(initListener != null)
                    {
                        initListener.onResult(false, new PASpeechSDKError(41001, "初始化错误,后台配置为空"));
                        initListener = null;
                    }
                    Logger.error(TAG, "---InitSDKConfigTask---onPostExecute:noApp");
                }
                else
                {

                    // Only code 200 leads to decrypting and parsing; the literal "null" is treated
                    // as no network; any other code uses the built-in defaults.
                    if("200".equals(httpCode))
                    {
                        String decodedConfigResult = "";
                        
                        try
                        {

                            Logger.debug(TAG, "---InitSDKConfigTask---onPostExecute---decode ing");

                            decodedConfigResult = AesCrypto.decrypt(configResult, "<CONFIG_KEY>");
                        }
                        catch(Exception e)
                        {
                            if(initListener != null)
                            {
                                initListener.onResult(false, new PASpeechSDKError(41004, "初始化错误，配置信息解析失败"));
                                initListener = null;
                            }

                            Logger.error(TAG, "---InitSDKConfigTask---onPostExecute---decode err:" + Log.getStackTraceString(e));
                        }
                        
                        // If decryption failed this parses "", which fails quietly because the
                        // listener was already cleared.
                        boolean parseResult = parseConfig(decodedConfigResult);
                        
                        if(parseResult)
                        {
                            // contextRef.get() returns null once the application context has been
                            // collected.
                            PreferenceStore sp = new PreferenceStore("initSDKSP", contextRef.get());
                            // The still-encrypted text is stored, and init decrypts it again on
                            // later runs.
                            sp.put("SDK_CONFIG", configResult);
                            sp.put("VersionCode", versionCode);
                            sp.put("VersionName", versionName);
                            // Saving the version with the config lets the next init match it
                            // against the installed app.
                            sp.put("UpdateTime", updateTime);

                            Logger.info(TAG, "---InitSDKConfigTask---onPostExecute---saveSP");
                        }
                    }
                    else if("null".equals(httpCode))
                    {

                        Logger.error(TAG, "---InitSDKConfigTask---onPostExecute---no network");

                        if(initListener != null)
                        {
                            initListener.onResult(false, new PASpeechSDKError(20001, "无有效的网络连接"));
                            initListener = null;
                        }
                    }
                    else
                    {

                        // The defaults below are kept only in memory and not written to
                        // preferences, and the listener is told of success.
                        Logger.error(TAG, "---InitSDKConfigTask---onPostExecute---" + "service---err" + "--httpCode:" + httpCode);
                        
                        // server error: fall back to built-in defaults
                        appId = "<APP_ID>";
                        engineUrl = "203.0.113.22:3000";
                        
                        // All three features are switched on regardless of any earlier
                        // FUNCTION_VALUE.
                        asrEnabled = true;
                        ttsEnabled = true;
                        nlpEnabled = true;
                        
                        Logger.warn(TAG, "---InitSDKConfigTask---onPostExecute---saveSP---temp use");

                        if(initListener != null)
                        {
                            initListener.onResult(true, null);
                            initListener = null;
                        }

                    }

                }
                
                Logger.debug(TAG, "---InitSDKConfigTask---onPostExecute---end");
            }
        }
    }
}
