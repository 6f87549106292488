/*
 * Static logging front end that prefixes each message with the thread name and a stack-derived
 * line number. It sends the message to android.util.Log when console logging is on and the level
 * passes, and appends a formatted line to a RandomAccessFile when file logging is on. Each method
 * compares its own fixed threshold (d above 3, i above 2, w above 1, e above 0) with
 * consoleLogLevel and fileLogLevel. One lock serializes the file writes.
 */
package pingan.speech.audio;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
    private static final String TAG = "b";

    private static boolean logEnabled;
    // 是否可写log到本地
    private static boolean fileLogEnabled;
    /**
     * writeToFile skips every write while this is null.
     */
    private static RandomAccessFile logFile;

    // 本地日志等级 ，默认级别，全部输出
    private static int fileLogLevel = 5;
    // 控制台日志等级
    private static int consoleLogLevel = 2;

    // verbose 开关
    private static boolean verboseEnabled;

    // debug 开关
    private static boolean debugEnabled = true;

    private static int maxLogLevel = 7;

    /**
     * Serializes writes to logFile so lines from different threads do not interleave.
     */
    private static final Object lock = new Object();

    /**
     * 用于打印调试信息
     * @param tag
     * @param msg
     */
    public static int d( String tag, String msg ) {
        // With consoleLogLevel at 2, only w and e pass their console threshold; d and i do not.
        // The console and the file get the same prefixed text.
        String summarizeInfo = "[Thread:"+Thread.currentThread().getName()+"][Line:"+callerLineNumber()+"]---"+msg;
        int result = 0;
        if( logEnabled && consoleLogLevel > 3){
            result = Log.d(tag, summarizeInfo );
        }

        if( fileLogEnabled && fileLogLevel > 3 ){
            writeToFile(tag, summarizeInfo, "d");
        }
        return result;
    }

    public static int i( String tag, String msg ) {
        String summarizeInfo = "[Thread:"+Thread.currentThread().getName()+"][Line:"+callerLineNumber()+"]---"+msg;
        int result = 0;
        if( logEnabled && consoleLogLevel > 2){
            result = Log.i(tag, summarizeInfo );
        }
        if( fileLogEnabled && fileLogLevel > 2 ){
            writeToFile(tag, summarizeInfo, "i");
        }

        return result;
    }

    public static int w( String tag, String msg ) {
        String summarizeInfo = "[Thread:"+Thread.currentThread().getName()+"][Line:"+callerLineNumber()+"]---"+msg;
        int result = 0;
        if( logEnabled && consoleLogLevel > 1){
            result = Log.w(tag, summarizeInfo );
        }
        if( fileLogEnabled && fileLogLevel > 1 ){
            writeToFile(tag, summarizeInfo, "w");

        }

        return result;
    }

    public static int e( String tag, String msg ) {
        String summarizeInfo = "[Thread:"+Thread.currentThread().getName()+"][Line:"+callerLineNumber()+"]---"+msg;
        int result = 0;
        if( logEnabled && consoleLogLevel > 0){
            result = Log.e(tag, summarizeInfo );
        }
        if( fileLogEnabled && fileLogLevel >0 ){
            writeToFile(tag, summarizeInfo, "e");

        }
        return result;
    }

    private static void writeToFile(String tag, String summarizeInfo, String logLevel){
        if( logFile == null ){
            return;
        }
        // The lock is reentrant, so logging a write failure through e from inside it does not
        // deadlock.
        synchronized (lock) {
            byte[] bytes;
            try {
                bytes = formatLogLine(tag, summarizeInfo, logLevel).getBytes("utf-8");
                int count = bytes.length;
                logFile.write(bytes, 0, count);
            } catch (IOException e) {
                e(TAG, "---exception："+Log.getStackTraceString(e));
            }
        }
    }

    private static String formatLogLine(String tag, String detailMsg, String logLevel) {
        StringBuilder sb = new StringBuilder();
        // Produces [time][tag][level] followed by the message, then \r\n and a space; for example,
        // [<time>][rec][d][Thread:main][Line:42]---started.
        sb.append("[").append(currentTimestamp()).append("]")
                .append("[").append(tag).append("]").append("[").append(logLevel).append("]")
                .append(detailMsg).append("\r\n ");
        return sb.toString();
    }

    private static String currentTimestamp() {
        Date date = new Date();
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return sdf.format(date);
    }

    private static int callerLineNumber() {
        // Takes the frame at a fixed depth of 4 in this thread's stack trace, so adding a wrapper
        // frame between a call site and this method changes which call site is reported.
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }


    /**
     * The names the SDK's call sites use. Each adds one stack frame, which callerLineNumber skips,
     * so the line logged is the caller's.
     */
    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return w(tag, msg);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }



}
