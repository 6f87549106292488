/*
 * Sends messages to logcat when logEnabled is set and, when a log file is open, appends a
 * timestamped line to it. A new file is started once the current one passes about 2,000,000 bytes.
 * setFileLog or createLogFile opens the file, and writeToFile and closeLogFile share one lock.
 * logElapsed adds optional timing output.
 */
package com.iflytek.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLogger {

	private static final String TAG = "a";


	private static String logDir = null;
	private static boolean logEnabled = true; 
	/**
	 * On by default, but nothing is written until a file has been opened, since writeToFile
	 * returns while logFile is null.
	 */
	private static boolean fileLogEnabled = true;
	private static boolean timingEnabled = false;
	private static int currentFileSize = 0;
	private static int maxFileSize = 2 * 1000 * 1000;//2M;
	
	private static RandomAccessFile logFile = null;
	private static Object lock = new Object();

	/**
	 * @param timingEnabled 性能测试时启用打印
	 */
	public static void setTimingEnabled(boolean timingEnabled) {
		DebugLogger.timingEnabled = timingEnabled;
	}

	/**
	 * @param logEnabled 是否启用日志
	 */
	public static void setLogEnabled(boolean logEnabled) {
		DebugLogger.logEnabled = logEnabled;
	}

	/**
	 * @param fileLogEnabled 是否将日志写入文件
	 * @param logDir 写日志的文件夹
	 */
	public static void setFileLog(boolean fileLogEnabled,String logDir) {
		DebugLogger.fileLogEnabled = fileLogEnabled;
		DebugLogger.logDir = logDir;
		// A file is opened only if none is open, so a new logDir takes effect at the next
		// rollover.
		if (DebugLogger.fileLogEnabled) {
			if (logFile == null) {
				createLogFile();
				currentFileSize = 0;
			}
		}
	}

	/**
	 * Returns logcat's result, or 0 when logcat output is off.
	 */
	public static int verbose(String tag, String msg) {
		int result = 0;
		if (logEnabled)
			result = Log.v(tag, msg);
		if (fileLogEnabled) {
			writeToFile(tag, msg, "v");
		}
		return result;
	}

	public static int debug(String tag, String msg) {
		int result = 0;
		if (logEnabled)
			result = Log.d(tag, msg);
		if (fileLogEnabled) {
			writeToFile(tag, msg, "d");
		}
		return result;
	}

	public static int info(String tag, String msg) {
		int result = 0;
		if (logEnabled)
			result = Log.i(tag, msg);
		if (fileLogEnabled) {
			writeToFile(tag, msg, "i");
		}
		return result;
	}

	public static int error(String tag, String msg) {
		int result = 0;
		if (logEnabled)
			result = Log.e(tag, msg);
		if (fileLogEnabled) {
			writeToFile(tag, msg, "e");
		}
		return result;
	}

	public static void createLogFile() {
		// Falls back to a test folder on external storage when no logDir is set; mkdir creates
		// only the last folder level.
		String strLogDir = Environment.getExternalStorageDirectory().getPath() + "/test";
		if (!TextUtils.isEmpty(logDir)) {
			strLogDir = DebugLogger.logDir;
		}
		
		File dirs= new File(strLogDir);
		if (!dirs.exists()) {
			dirs.mkdir();
		}
		
		// Names are stamped to the second, and an existing file of that name is deleted first, so
		// two files opened in the same second share one path.
		String strLogFilePath = strLogDir + "/" + "Log_" + timestampForFileName() + ".txt";
		try {
			File tmp = new File(strLogFilePath);
			if (tmp.isFile() && tmp.exists()) tmp.delete();
			logFile = new RandomAccessFile(strLogFilePath, "rw");
		} catch (FileNotFoundException e1) {
			Log.e(TAG, e1.toString());
		}
	}

	public static void writeToFile(String tag, String msg, String level) {
		if (logFile == null) return;
		synchronized(lock) { 
			try {
				byte[] data = formatLine(tag, msg, level).getBytes("utf-8");
				int len = data.length;
				// start a new file once the current one grows past the size limit
				if (currentFileSize > maxFileSize) {
					closeLogFile();
					createLogFile();
					currentFileSize = 0;
				}
				if (logFile == null) return;
				currentFileSize += len;
				logFile.write(data, 0, data.length);
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	public static void closeLogFile() {
		// Does nothing when file logging is off, even if a file is still open.
		if (!fileLogEnabled) return;
		synchronized(lock) {
			if (logFile != null) {
				try {
					logFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally {
					logFile = null;
				}
			}
		}
	}

	public static String timestampForFileName() {
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
		return formatter.format(now);
	}

	private static String formatLine(String tag, String msg, String level) {
		return "[" + formatTimestamp() + "][" + tag + "][" + level + "]" + 
				msg + "\n";
	}

	private static String formatTimestamp(){
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss SSS");
		return formatter.format(now);
	}

	public static void logElapsed(long startMillis, String info){
		if (timingEnabled) {
			long endMillis = System.currentTimeMillis();
			// Elapsed milliseconds go in brackets before info, logged at debug level under the
			// PREF tag.
			String str = "[" + (endMillis - startMillis) + "]" + info;
			debug("PREF", str);
		}
	}

	/**
	 * Prints the stack trace to standard error only, not to logcat or the log file.
	 */
	public static void logException(Throwable e) {
		if (e != null) {
			e.printStackTrace();
		}
	}
}
