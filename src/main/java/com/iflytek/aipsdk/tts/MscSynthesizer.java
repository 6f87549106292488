/*
 * Drives one text-to-speech job on a MessageLoop. Message 0 chains to message 1, which opens a
 * native engine session, applies voice and extra parameters and puts the text. It then sends
 * message 5, which pulls audio until the engine reports completion, an error occurs or the static
 * ttsStopped flag is set. Audio chunks collect in audioChunks and are handed to the TtsCallback
 * through onBufferReady with a progress percent and a text range, and the final batch is followed
 * by onSaved. onMsgProcError and onEnd both close the native session through sessionEnd.
 */
package com.iflytek.aipsdk.tts;

import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.MessageLoop;
import com.iflytek.aipsdk.common.Priority;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.common.SynthesisStatus;
import com.iflytek.aipsdk.config.HashParam;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.log.DebugLogger;
import com.iflytek.mt_scylla.mt_scylla;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MscSynthesizer extends MessageLoop{
	
	private TtsCallback listener;
	private mt_scylla engine;
	private String sessionId;
	/**
	 * Chunk grouping mode read from tts_buffer_time: zero or more delivers each chunk as soon as
	 * it arrives, a negative value holds a chunk until the next one comes.
	 */
	private int bufferTime;
	private String localPath;
	private StringBuilder textBuffer;
	private String text;
	/**
	 * Text position credited to the latest chunk, advanced by 5 per nonempty chunk; it is the end
	 * position passed to the callback and the basis of the progress percent.
	 */
	private int lastIndex;
	/**
	 * Start of the text range for the next onBufferReady call, moved just past lastIndex after
	 * each flush.
	 */
	private int segmentStart;
	/**
	 * Replaced by a new list after each flush, so a list already handed to the callback is not
	 * added to again by this class.
	 */
	private ArrayList<byte[]> audioChunks = new ArrayList<byte[]>();
	private String params;
	/**
	 * Static, so state, ttsStopped and mode are shared by every instance; the audio loop stops at
	 * its next check once ttsStopped is true.
	 */
	public static int state;
	public static boolean ttsStopped;
	public static int mode;
	/**
	 * Counts failed session begins and failed text puts together; the third failure of either kind
	 * throws instead of retrying.
	 */
	private int errorCount;
	private long startTime;
	/**
	 * Extra engine parameters applied once after session begin and cleared to an empty string when
	 * they succeed.
	 */
	private String paramEx;
	
	/**
	 * Source of the output directory for the saved PCM path; when null, no local path is set.
	 */
	HashParam config;
	@Override
	protected void initParams(){
		bufferTime = getParam().getInt("tts_buffer_time",bufferTime);
		super.initParams();
	}
	
	@Override
	protected void onMsgProcess(Message msg) throws SpeechError,
	UnsupportedEncodingException, InterruptedException {
		// Message 0 starts, 1 begins the session, 5 pulls audio; any other code is ignored.
		switch (msg.what) {
		case 0:
			this.procMsgStart();
			break;
		case 1:
			this.procMsgSessionBegin();
			break;
		case 5:
			this.procMsgTtsAudio();
			break;
		default:break;
		}
	}
	
	@Override
	protected void onMsgProcError(SpeechError err) {
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onMsgProcError:" + err);
		sessionEnd();
	}
	
	protected MscSynthesizer() {
		super(null, null);
		// The engine comes from SpeechUtility and can be null, which procMsgSessionBegin reports
		// by throwing error 10111.
		engine = SpeechUtility.getEngine();
	}
	
	protected void procMsgStart() {
		DebugLogger.debug("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] tts msg start:"+System.currentTimeMillis());
		getParam().getString("engine_type");
		getParam().getBoolean("net_check", true);

		// Session begin runs as a separate message, so it can also be requeued on its own for
		// retries.
		sendMsg(1);
	}
	
	/**
	 * Runs on message 1 and may run several times through retries; any session left from an
	 * earlier run is ended first, so only one native session id is held.
	 */
	protected void procMsgSessionBegin() throws SpeechError, UnsupportedEncodingException {
		if (null == engine) {
			DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBegin is error, mtscylla not init ");
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:10111");
			throw new SpeechError(10111);
		}
		DebugLogger.debug("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_SessionBegin:"+System.currentTimeMillis());
		int[] error = new int[1];
		String strTmp = "";
		String param = "";
		strTmp = getParam().getString("svc");
		param += "svc=" + strTmp;
		strTmp = getParam().getString("type");
		param += ",type=" + strTmp;
		strTmp = getParam().getString("uid");
		param += ",uid=" + strTmp;
		strTmp = getParam().getString("vid");
		param += ",vid=" + strTmp;
		strTmp = getParam().getString("txt_code");
		param += ",txt_code=" + (strTmp==""||strTmp==null?"utf8":strTmp);
		
		param = params;
		
		String engineType = getParam().getString("engine_type");
		if(engineType != "" && engineType != null){
			param += ",engine_type=" + engineType;
		}
		String strResDir = getParam().getString("tts_res_path");
		if (strResDir != "" && strResDir != null) {
			param += "," + strResDir;}
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] param is " + param);

		// The native session is opened with params, so an empty value is replaced by a default
		// parameter string first.
		if(TextUtils.isEmpty(params)){
			params = "svc=tts,type=1,uid=YOUR_UID,aue=speex-wb,vid=hym,url=tts.example,appid=YOUR_APP_ID";
		}
		// A failure to end the old session is only logged; sessionId is cleared either way.
		if (null == sessionId||TextUtils.isEmpty(sessionId)) {}
		else{
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx begin " + "tts_sid is:"+sessionId);
			int result = engine.SCYMTSessionEndEx(sessionId);
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end");
			if (result != 0) {
				DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] 会话关闭失败,错误码是" + result);
			}
			sessionId = "";
		}

		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx begin");
		sessionId = engine.SCYMTSessionBeginEx(params, error, null);
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBeginEx end "+ "tts_sid is:"+sessionId);
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] error "+error[0]);
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] mListener "+listener);
		// Trace: the first and second failures raise errorCount to 1 and 2 and requeue message 1
		// with a delay of 15; the third raises it to 3 and throws the native code as SpeechError.
		// onSessionError is sent on every failure, before the retry decision.
		if (error[0] != 0) {
			DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionBegin is error " + error[0]);
			if (listener != null) {
				listener.onSessionError(error[0]);
			}
			// retry the session begin, giving up after the third failure
			errorCount++;
			if (errorCount > 2) {
				throw new SpeechError(error[0]);
			} else {
				if (isRunning()) 
					sendMsg(1, Priority.normal, false, 15);
			}
			return;
		}
		
		// Only non-local engines get speed, volume and pitch, joined as key=value pairs with
		// semicolons: speed 50 and volume 60 give 6=50;8=60, and with no speed the string starts
		// with ;8=.
		if(!"local".equals(engineType)){
			int[] errorx = new int[1];
			strTmp = getParam().getString("speed");
			param = "";
			if (strTmp != "" && strTmp != null) {
				param += "6=" + strTmp;
			}
			strTmp = getParam().getString("volume");
			if (strTmp != "" && strTmp != null) {
				param += ";8=" + strTmp;
			}
			strTmp = getParam().getString("pitch");
			if (strTmp != "" && strTmp != null) {
				param += ";9=" + strTmp;
			}
			if (param != "") {
				byte[] psessionIdParam = new byte[128];
				engine.SCYTTSSetParams(sessionId, param, errorx,psessionIdParam);
		}
		}

		// The engine is given the byte length, not the char count: 你好 is 2 chars but 6 UTF-8
		// bytes.
		int utf8Len = text.getBytes("utf-8").length;
		// A failure here reports onError and ends the session with no retry and no change to
		// errorCount.
		if(!TextUtils.isEmpty(paramEx)){
			
			int[] error1 = new int[1];
			byte[] psessionIdParam = new byte[100];
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] paramEx is ： "+ paramEx);
			int result1 = engine.SCYTTSSetParams(sessionId, paramEx, error1,
					psessionIdParam);
			DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYTTSSetParams params is "+ paramEx);
			if (0 != result1) {
				DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYTTSSetParams is error " + result1);
				listener.onError(new SpeechError(result1));
				sessionEnd();
				return;
			}
			paramEx="";
		}
		
		// The save path is derived from the new session id, so it is set after begin and before
		// the text is put.
		if (null != sessionId) {
			setLocalPath();
		}
		// Failures share errorCount with session begin, so one begin failure followed by two put
		// failures already throws.
		int ret = engine.SCYMTTextPutEx(sessionId,text, utf8Len, null);
		if (0 != ret) {
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_SessionBegin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTTextPut is error " + ret);
			errorCount++;
			if (errorCount > 2) {
				throw new SpeechError(ret);
			} else {
				if (isRunning()) {
					sendMsg(1, Priority.normal, false, 15);
				}
			}
			return;
		}
		// Moves to waiting for results, starts the pull loop on message 5 and refreshes the
		// timeout.
		setStatus(SynthesisStatus.waitresult);
		sendMsg(5);
		updateTimeoutMsg();
	}
	
	protected void procMsgTtsAudio() throws InterruptedException {
		DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] proc_Msg_Tts_Audio:");
		int[] error = new int[1];
		int[] audioResult = new int[1];
		int[] length = new int[1];
		// index rises by 5 per nonempty chunk, giving 5, 10, 15 after three chunks, however much
		// text each chunk covers.
		int index = 0;
		byte[] audio;
		audioResult[0] = 1;
		startTime = System.currentTimeMillis();
		// status 0 means the engine has delivered all audio
		while ((audioResult[0] != 0) && (error[0] == 0 && !ttsStopped)) {
			length[0] = 0;
			// A fresh 1 MiB buffer is passed each round; only the first length[0] bytes are copied
			// out, so each stored chunk has its exact size.
			audio = new byte[1024 * 1024];
			engine.SCYMTAudioGetEx(sessionId,audio, length, audioResult, error, null);
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTAudioGetEx errorCode:"+error[0]+"   recStatus:"+audioResult[0]+"  ttsStop:"+ttsStopped);
            // On an engine error this returns at once: there is no final onBufferReady, no onSaved
            // and no exit(null) from this method.
            if (error[0] != 0) {
				if (listener != null)
					listener.onError(new SpeechError(error[0]));
				sessionEnd();
				return;
			}
			DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] TTS_TIME");
			if (length[0] != 0) {
				index += 5;
				byte[] tmp = new byte[length[0]];
				System.arraycopy(audio, 0, tmp, 0, length[0]);
				// With a negative bufferTime, pending chunks go out before the new one is added.
				// Because index always grows, from the second chunk on this flushes the previous
				// chunk, so each delivery lags one chunk behind.
				if (bufferTime < 0 && lastIndex != 0 && index != lastIndex) {
					if (audioChunks.size() > 0)
						flushBuffer();
				}
				// Each nonempty chunk refreshes the timeout.
				updateTimeoutMsg();
				lastIndex = index;
				audioChunks.add(tmp);
				// A non-negative bufferTime delivers the chunk just added right away.
				if (bufferTime >= 0)
					flushBuffer();
			} else {
				// An empty poll waits 10 ms before asking again, which keeps the loop from
				// spinning.
				Thread.sleep(10);
			}
		}
		DebugLogger.logElapsed(startTime, "[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] TTS_TIME");
		if (listener != null) {
			// Completion reports 100 percent and a range up to the last char. A stop through
			// ttsStopped reports the capped progress up to lastIndex: text length 40 and lastIndex
			// 15 give 37. Undelivered chunks, or an empty list, go out here.
			if (error[0] == 0 && audioResult[0] == 0) {
				listener.onBufferReady(audioChunks, 100,
						segmentStart, text.length() - 1,
								textBuffer.toString(), localPath);
			} else {
				int progress = Math.min(99, lastIndex * 100/ text.length());
				listener.onBufferReady(audioChunks, progress,
						segmentStart, lastIndex,
								textBuffer.toString(), localPath);
			}
			
			// onSaved receives localPath, which may be null, with code 0 when external storage is
			// mounted; otherwise it receives null and -1.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][proc_Msg_Tts_Audio] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "localPath is  "+localPath);
				listener.onSaved(localPath,0);
			}
			else
				listener.onSaved(null,-1);
		}
		// Ends the loop with no error after a normal finish or a stop.
		exit(null);
	}

	@Override
	public void cancel(boolean cancel) {
		// Only a cancel with true while the loop runs reports error 20017; the base cancel runs in
		// every case.
		if (cancel) {
			if (isRunning()) {
				if (listener != null) {
					DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20017");
					listener.onError(new SpeechError(20017));
				}
			}
		}
		super.cancel(cancel);
	}
	
	@Override
	protected void onEnd(SpeechError error) {
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] error:" + error);
		// The session is closed before the base onEnd runs and before the listener hears of it; a
		// user cancel skips onError.
		sessionEnd();
		super.onEnd(error);
		if (listener != null) {
			if (userCanceled) {
				DebugLogger.debug("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "MscSynthesizer#onCancel");
			} else {
				DebugLogger.debug("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "MscSynthesizer#onEnd");
				listener.onError(error);
			}
		}
	}
	
	/**
	 * With no open session no native call is made and result stays 0. sessionId is reset to an
	 * empty string in every case, so repeated calls do no native work.
	 */
	private void sessionEnd() {
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ");
		int result = 0;
		if (!TextUtils.isEmpty(sessionId)) {
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx begin " + "tts_sid is:"+sessionId);
			result = engine.SCYMTSessionEndEx(sessionId);
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] SCYMTSessionEndEx end");
		}
		if (result != 0) {
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] 会话关闭失败,错误码是" + result);
		}
		sessionId = "";
	}
	
	private void flushBuffer() {
		// Example: text length 40 and lastIndex 15 give progress 37 and a next segmentStart of 16;
		// lastIndex 45 gives min(99, 112) = 99 and segmentStart 39, the last char index.
		int progress = Math.min(99, lastIndex * 100/ text.length());
		listener.onBufferReady(audioChunks, progress, segmentStart,
				lastIndex, textBuffer.toString(), localPath);
		// The text buffer is emptied and a new chunk list started, so the next batch holds only
		// later audio.
		textBuffer.delete(0, textBuffer.length());
		audioChunks = new ArrayList<byte[]>();
		segmentStart = Math.min(lastIndex + 1, text.length()-1);
	}
	
	/**
	 * Creates missing parent directories and opens the file for writing, which creates it or
	 * truncates it to empty; the path must contain a slash. Only a failure to open returns false;
	 * a failure on close still returns true.
	 */
	public boolean checkPath(String path) {
		String fileName = path.substring(path.lastIndexOf("/")+1);
		String dirPath = path.substring(0,path.lastIndexOf("/"));
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File f;
		try {
			f = new File(dir,fileName);
			FileOutputStream fos = new FileOutputStream(f);
			fos.close();
		} catch (FileNotFoundException e) {
			DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][checkPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			DebugLogger.verbose("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][checkPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e=" + e);
			e.printStackTrace();
		}
		return true;
	}	
	
	/**
	 * A blank or missing output setting means no file. Otherwise the path is output/sessionId.pcm.
	 * If that cannot be opened, the ttsAudio folder on external storage is used without being
	 * checked.
	 */
	public void setLocalPath() {
		if(config == null || config.getString("output") == null || config.getString("output").trim().equals("")){
			localPath = null;
		}else {
			String filename = sessionId + ".pcm";
			String dirPath = config.getString("output");
			DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][setLocalPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  output:" + dirPath);
			dirPath = dirPath + "/" + filename; 
			if(checkPath(dirPath))
				localPath = dirPath;
			else
				localPath = Environment.getExternalStorageDirectory().getPath() + "/ttsAudio/" + filename;
		}
		DebugLogger.error("AIPSDK","[" + Thread.currentThread().getName() + "][" + MscSynthesizer.class.getSimpleName() + "][setLocalPath] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  localPath:" + localPath);
	}	
}
