/*
 * Creates and holds the single SpeechUtility and the shared mt_scylla engine. getInstance parses
 * the caller's parameter string, adds a device id and a resolved ca_path, and passes the result to
 * SCYMTInitializeEx. A nonzero result discards both objects, so a later call retries from scratch.
 * peekInstance and getEngine read the current state without creating anything.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.config.HashParam;
import com.iflytek.aipsdk.util.AudioSourceResolver;
import com.iflytek.aipsdk.util.DeviceUtil;
import com.iflytek.log.DebugLogger;
import com.iflytek.mt_scylla.mt_scylla;

public class SpeechUtility extends ParamBase {
    private static SpeechUtility instance = null;
    private static mt_scylla engine = null;
    private Context mContext = null;

    /**
     * Keeps the application Context rather than the caller's, and stores the raw param string in
     * the inherited map.
     */
    private SpeechUtility(Context context, String param) {
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SpeechUtility SpeechUtility construct");
        this.mContext = context.getApplicationContext();
        super.setParam("params", param);
        setParam("params", param);
    }

    public static synchronized SpeechUtility getInstance(Context context, String param) {
        DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
        if (instance == null) {
            // A separate map: the additions below (macid, resolved ca_path) go only to the engine,
            // not into the instance's own params.
            HashParam hashParam = new HashParam();
            hashParam.parseParams(param);
            instance = new SpeechUtility(context, param);
            int ret;
            if (engine == null) {
                engine = new mt_scylla();
            }
            if (InitMode.getMode() == 1) {
                // setParam forces the write, so this overwrites any macid the caller supplied.
                hashParam.setParam("macid", DeviceUtil.getUniqueId(context));
                String ca = hashParam.getString("ca_path");
                if (!TextUtils.isEmpty(ca)) {
                    // A missing or non-numeric res gives 0. Example: "ca_path=x,res=1" resolves x
                    // with type 2 and sends no res key to the engine.
                    int res = hashParam.getInt("res", 0);
                    // resource type 1 is resolved as type 2
                    if (res == 1) {
                        res = 2;
                    }
                    hashParam.setParam("ca_path", AudioSourceResolver.resolveAudioPath(context, res, ca));
                    hashParam.removeParam("res");
                }

                String paramStr = hashParam.toString();
                DebugLogger.debug("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTInitializeEx param:" + paramStr);
                ret = engine.SCYMTInitializeEx(paramStr);
            } else {
                ret = engine.SCYMTInitializeEx("");
            }
            // On failure both statics are cleared and null is returned; the next getInstance call
            // builds everything anew.
            if (ret != 0) {
                DebugLogger.verbose("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechUtility][SpeechUtility] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTInitialize is error, ret " + ret);
                instance = null;
                engine = null;
            }
        }
        return instance;
    }

    public static synchronized SpeechUtility peekInstance() {
        return instance;
    }

    public static mt_scylla getEngine() {
        return engine;
    }
}
