/*
 * Opens a session on the native mt_scylla engine and returns the outcome as a small JSON string.
 * The string holds the engine error code and the returned session id. Parameters, result and
 * elapsed time are logged along the way.
 */
package com.iflytek.aipsdk.session;

import com.iflytek.log.DebugLogger;
import com.iflytek.mt_scylla.mt_scylla;

public class SessionHelper {
	private mt_scylla engine;
	private long startTime;
	/**
	 * With error 0 and id abc the result is {"rc":0,"csid":"abc"}; rc is the raw int, so it
	 * appears unquoted.
	 */
	private final String responseFormat = "{\"rc\":%s,\"csid\":\"%s\"}";
	public SessionHelper() {
		engine = new mt_scylla();
	}
	public String initSession(String scm, String csid) {
		// One-element array used as an out-parameter that the native call fills with its error
		// code.
		int[] error = new int[1];
        DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SessionHelper---begin:"+System.currentTimeMillis());
		if (scm != null) {
            DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] initSession:params:" + scm);
        }
        if (csid != null) {
            DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] initSession:csid:" + csid);
        }
		startTime = System.currentTimeMillis();
		String ret = engine.SCYMTInitSession(scm, csid, error);
        if (ret != null) {
            DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] initSession:result:" + ret);
        }
        DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SessionHelper---end:"+System.currentTimeMillis());
		DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] LOGHELPER_TIME");
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + SessionHelper.class.getSimpleName() + "][initSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "return:" + String.format(responseFormat, error[0], ret!=null?ret:""));
        // A null id becomes an empty csid, so callers always get both keys and must look at rc to
        // detect failure.
        return String.format(responseFormat, error[0], ret==null?"":ret);
	}
}
