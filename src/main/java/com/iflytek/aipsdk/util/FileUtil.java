/*
 * Helpers for the SDK's private library directory, for dumping queued byte buffers to a file, and
 * for preparing an audio file for its format.
 */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio.WavWriter;
import com.iflytek.log.DebugLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
* 文件操作类，文件路径读取和保存
*/
public class FileUtil {

	/**
	 * The first call builds filesDir plus msclib/ and creates it; later calls return the cached
	 * value and ignore the context.
	 */
	public static String getMsclibDir(Context context) {
		if (!TextUtils.isEmpty(cachedDir))
			return cachedDir;
		String dir = context.getFilesDir().getAbsolutePath();
		if (!dir.endsWith("/"))
			dir+="/";
		dir+="msclib/";
		File file = new File(dir);
		if (!file.exists())
			file.mkdirs();
		cachedDir = dir;
		return cachedDir;
	}
	
	public static boolean saveQueueToFile(ConcurrentLinkedQueue<byte[]> queue, String target) {
		FileOutputStream fos = null;
		boolean result = true;
		try {
			ensureDirectory(target);
			fos = new FileOutputStream(target);
			// Buffers are written in queue order and stay in the queue. The iterator is weakly
			// consistent, so buffers added during the write may or may not be included.
			for (byte[] buffer : queue) {
				fos.write(buffer);
			}
			fos.close();
			// closed successfully, nothing left for finally
			fos = null;
		} catch (Exception e) {
			DebugLogger.logException(e);
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				}catch (Exception e) {
					DebugLogger.logException(e);
				}
			}
		}
		return result;
	}
	
	public static boolean writeWavHeader(String target, int len) {
		File file = new File(target);
		try {
			// len is passed to WavWriter along with the file, and any IOException is logged and
			// reported as false.
			new WavWriter(file, len).writeHeader();
		}catch (IOException e) {
			DebugLogger.logException(e);
			return false;
		}
		return true;
	}
	
	public static boolean formatAudioFile(String format, String target, int len) {
		// An empty format or pcm leaves the file untouched and succeeds, wav writes a header, and
		// any other format fails.
		if (TextUtils.isEmpty(format))
			return true;
		if ("pcm".equals(format)) {
			return true;
		}else if ("wav".equals(format)) {
			return writeWavHeader(target, len);
		}else {
			DebugLogger.error("AIPSDK", "["
				+ Thread.currentThread().getName()
				+ "][FileUtil][formatPcm] [Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber()
				+ "] format not supported");
			return false;
		}
	}
	
	public static void ensureDirectory(String filename) {
		if (TextUtils.isEmpty(filename))
			return;
		File file = new File(filename);
		// A name ending in / is treated as the directory itself; otherwise its parent directory is
		// the one created.
		if (!filename.endsWith("/"))
			file = file.getParentFile();
		if (!file.exists())
			file.mkdirs();
	}
	
	private static String cachedDir = "";
}
