/*
 * Owns an android MemoryFile and closes it when deleteFile or finalize runs, logging any close
 * error.
 */
package com.iflytek.aipsdk.audio;

import android.os.MemoryFile;

import com.iflytek.log.DebugLogger;

public class PcmBuffer {
	private MemoryFile memoryFile;

	public void deleteFile() {
		DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmBuffer][deleteFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"deleteFile");
		try {
			if (memoryFile != null) {
				memoryFile.close();
				// Clearing the field lets a second call, such as from finalize, skip the close.
				memoryFile = null;
			}
		} catch (Exception ex) {
			DebugLogger.logException(ex);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		deleteFile();
		super.finalize();
	}
}
