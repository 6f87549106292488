/*
 * Replays PCM audio from a file as if it came from the microphone, on its own thread. startRecord
 * stores the listener and starts the thread. run opens the file, calls onStart, then reads one
 * frame per pass and hands it to onRecordBuffer, sleeping frameMs between passes so data arrives
 * at about recording pace. The loop ends at end of file or when stopRecord sets stopped, and
 * release then closes the file and sends onStop.
 */
package com.iflytek.aipsdk.audio;

import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.log.DebugLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FilePcmRecorder extends PcmRecorder {
	private String filePath;
	
	private RandomAccessFile pcmFile = null;

	/**
	 * The parent constructor leaves sample rate, bit depth, audio source and frame length at zero.
	 */
	protected FilePcmRecorder() {
		super(0, 0, 0, 0);
	}
	
	
	@Override
	protected void initRecord() throws SpeechError {
		// One frame of bytes: for example, 1 channel at 16000 Hz and 16 bits is 32000 bytes a
		// second, so a 40 ms frame is 1280 bytes.
		audioBuffer = new byte[channels * sampleRate * bitsPerSample / 8 * frameMs / 1000];

		DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"FILEPCMRECORDER INIT");
		try {
			pcmFile = new RandomAccessFile(filePath,"r");
		} catch (FileNotFoundException e) {
			DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"OPEN PCM FILE FAILED");
			DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
			throw new SpeechError(20006);
		}
	}

    /**
     * Returns the bytes read after passing them to the listener, -1 at end of file, or 0 without
     * reading when the file or listener is missing.
     */
    private int readRecordData() throws SpeechError {
		if (pcmFile == null)
			return 0;
		
		if (listener != null) {
			int length;
			try {
				length = pcmFile.read(audioBuffer,0,audioBuffer.length);
			} catch (IOException e) {
				DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][readRecordData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
				throw new SpeechError(20006);
			}
			if (length < 0) 
				return -1;
			if (length > 0 && listener != null) {
				DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][readRecordData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] onRecordBuffer");
				listener.onRecordBuffer(audioBuffer, 0, length);
			}
			return length;
		}
		return 0;
	}


	@Override
	public void stopRecord(boolean releaseRecord) {
		// Only raises the flag; the thread notices after its current read and sleep, and
		// releaseRecord has no effect here.
		stopped = true;
	}

	@Override
	public void startRecord(RecordListener listener) {
		this.listener = listener;
		setPriority(Thread.MAX_PRIORITY);
		// A Thread can be started once, so each recorder instance serves a single recording.
		super.start();
	}
	
	@Override
	public void run() {
		try {
			DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][run] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"initRecord");
			initRecord();

	       	if(listener != null){
            	listener.onStart(true);
            }

            DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][run] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] exit = " + stopped);
            while(!stopped){
            	
            	DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][run] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"readRecordData");
            	int len = readRecordData();
            	if(len < 0){
            		this.stopped = true;
            		break;
            	}
            	sleep(frameMs);
            }
		} catch (Exception e) {
        	// Any failure, including an open or read error, reaches the listener as SpeechError
        	// 20006.
        	DebugLogger.logException(e);
			if(listener!=null){
				DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][readRecordData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
            	listener.onError(new SpeechError(20006));
			}
		}
		// 录音结束，释放录音资源
		release();
	}

	@Override
	protected void finalize() {
		release();
		super.finalize();
	}
	
	/**
	 * onStop is sent only if the file was open, so a failed open sends onError without onStop.
	 * Nulling pcmFile and listener makes a second call, as from finalize, send nothing.
	 */
	private void release(){
		if(pcmFile != null){
			DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][release] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"release record begin");
			try {
				pcmFile.close();
			} catch (IOException e) {
				DebugLogger.logException(e);
			}
			pcmFile = null;
			if(listener != null){
            	listener.onStop();
            	listener = null;
            }
			DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][FilePcmRecorder][release] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"release record over");
		}
		if(audioBuffer!=null){
			audioBuffer = null;
		}
	}
}//end of class FilePcmRecorder
