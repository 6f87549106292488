/*
 * Records PCM audio from the microphone on its own thread and hands each read to a RecordListener.
 * run calls initRecord to size the buffers and get the shared AudioRecord from AudioRecordManager,
 * starts recording, calls onStart, then loops on blocking reads until stopped is set or a read
 * returns nothing. stopRecord, called from another thread, detaches the listener and may free the
 * device at once; otherwise release frees it when run ends.
 */
package com.iflytek.aipsdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.log.DebugLogger;

public class PcmRecorder extends Thread {
	protected byte[] audioBuffer = null;
	
    protected AudioRecord audioRecord = null;
    
    protected RecordListener listener = null;
    
    /**
     * Keeps the listener that stopRecord detached, so onStop can still reach it while buffers and
     * errors no longer do.
     */
    protected RecordListener stopListener = null;
    
    /**
     * Written by the caller's thread in stopRecord and read by the recording loop, hence volatile.
     */
    protected volatile boolean stopped = false;
    
	protected int frameMs = 40;
	
	protected int sampleRate = 16000;

	protected int bitsPerSample = 16;

	protected int channels = 1;
	
	protected int bufferFactor = 4;

	protected int audioSource;
	
	public PcmRecorder(int rate,int bit,int audioSource,int freamms){
		this.channels = 1;
		this.bitsPerSample = bit;
		this.sampleRate = rate;
		this.audioSource = audioSource;
		this.frameMs = freamms;
	}
	
    /**
     * The rate is divided by 1000 first: 16000 Hz mono 16-bit gives 16 * 16 / 8 = 32 bytes per
     * millisecond, while 44100 Hz would count as 44.
     */
    public int getBytesPerMillis() {
        return channels * sampleRate / 1000 * bitsPerSample / 8;
	}

	protected void initRecord() throws SpeechError {
		if(audioRecord != null){
			release();
		}
    	// With the defaults, 1 * 16000 * 16 / 8 = 32000 bytes a second; times 40 / 1000 that gives
    	// a 1280-byte frame and, with bufferFactor 4, a 5120-byte device buffer.
    	int perFrame = channels * sampleRate * bitsPerSample / 8 * frameMs / 1000; 
    	int perPeroid = bufferFactor * perFrame;
    	int mChannel = (channels == 1)?AudioFormat.CHANNEL_CONFIGURATION_MONO:AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    	// The device is opened as 16-bit PCM; bitsPerSample only enters the size arithmetic.
    	int minPeroid = AudioRecord.getMinBufferSize(sampleRate, mChannel, AudioFormat.ENCODING_PCM_16BIT);
    	
    	if (perPeroid < minPeroid) {
    		perPeroid = minPeroid;
		}
        long now = System.currentTimeMillis();
        long startTime = AudioRecordManager.getInstance().getStartTime();
        // startTime is 0 before any device was created, so the first open passes; a gap of 400 ms
        // would be refused with 20999.
        long subTime = now -startTime;
        // reopening the microphone too soon after it was created is refused
        if (subTime > 0 && subTime < 1000) {
        	DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"### 麦克风关机打开间隔时间太短" + subTime );
        	throw new SpeechError(20999);
        }
        // Creating through the manager releases whatever device it held before, so only one
        // AudioRecord is open through it at a time.
        audioRecord = AudioRecordManager.getInstance().createAudioRecord(  audioSource, sampleRate, mChannel, AudioFormat.ENCODING_PCM_16BIT, perPeroid);
        audioBuffer = new byte[perFrame];
        
        StringBuilder sb = new StringBuilder();
        sb.append("\nSampleRate:").append(sampleRate)
           .append("\nChannel:").append(mChannel)
           .append("\nFormat:").append(AudioFormat.ENCODING_PCM_16BIT)
           .append("\nperFrame:").append(perFrame)
           .append("\nperPeriod:").append(perPeroid)
           .append("\nMinBufferSize:").append(minPeroid)
           .append("\nActualBufferSize:").append(audioBuffer.length)
           .append("\n");
        DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + sb.toString());
        DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"###getState:"+audioRecord.getState());
        // On this failure the field is already set, so release at the end of run still frees the
        // device.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
        	DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"create AudioRecord error");
        	DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][initRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "]  onError:20006");
			throw new SpeechError(20006);
        }
	}

    /**
     * Returns 0 without reading when the listener is gone, as after stopRecord; run then ends with
     * 20006, though no listener is left to hear it.
     */
    private int readRecordData() {
    	if(audioRecord != null && listener != null){
    		int len = audioRecord.read(audioBuffer, 0, audioBuffer.length);
    		if(len > 0 && listener != null){
    			listener.onRecordBuffer(audioBuffer, 0, len);
    		}
    		return len;
    	}
    	return 0;
	}

	public void stopRecord(boolean releaseRecord) {		
		stopped = true;
		if (stopListener == null) {
            // Only the first stop parks the listener, since a later call would find listener
            // already null.
            stopListener = listener;
        }
        listener = null;
		try{
		    if (releaseRecord) {
		    	DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][stopRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"stopRecord...release");
		        if(audioRecord != null) {
		            AudioRecordManager.getInstance().release();
		            if(stopListener != null){
		                stopListener.onStop();
		                stopListener = null;
		            }
		        }
            }
				
        }catch(Exception e){
        	DebugLogger.logException(e);
        }
        DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][stopRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"stop record");
	}
	
	public void startRecord(RecordListener listener) {
		this.listener = listener;
		setPriority(Thread.MAX_PRIORITY);
		super.start();
	}
	
	/**
	 * run() is the first frame of the recorder thread, so the stack of Thread.currentThread() may
	 * hold no frame above it; its log lines take their line number from a Throwable instead.
	 */
	@Override
	public void run() {
		try {
			initRecord();
			if(audioRecord != null){
				audioRecord.startRecording();
				DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][run] [Line " + new Throwable().getStackTrace()[0].getLineNumber() + "] " +"###getRecordingState:"+audioRecord.getRecordingState());
				if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
					DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][run] [Line " + new Throwable().getStackTrace()[0].getLineNumber() + "]  onError:20006");
					throw new SpeechError(20006);
	            }
			}
			
	        // n starts at 1 so the loop reads at least once. A 0-byte read or a negative read
	        // result ends it with 20006.
	        int n = 1;
	       	if(listener != null){
            	listener.onStart(true);
            }

            while(!stopped && n > 0){
            	
            	n = readRecordData();
            }
            // Reaching here with a positive n means stopped was set, which ends without an error.
            if (n <= 0) {
            	throw new SpeechError(20006);
			}
		} catch (Exception e) {
            // Every failure, including 20999 from a too-early reopen, is reported to the listener
            // as 20006. Nothing is reported when stopRecord has already cleared the listener.
            DebugLogger.error("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][run] [Line " + new Throwable().getStackTrace()[0].getLineNumber() + "]  onError:20006");
			if(listener != null){
            	listener.onError(new SpeechError(20006));
			}
		}
		// 录音结束，释放录音资源
		release();
	}

	@Override
	protected void finalize() {
		try {
			DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][finalize] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"release record over -线程被杀死--finalize ");
			super.finalize();
		} catch (Throwable e) {
			// rethrow lets the Throwable from super.finalize escape, although this override
			// declares none.
			throw rethrow(e);
		}
	}
	
	/**
	 * onStop goes out only through stopListener, so a run that ends on its own without stopRecord
	 * sends no onStop.
	 */
	private void release(){
		try {
			if (audioRecord != null) {
				AudioRecordManager.getInstance().release();
				if (stopListener != null) {
					stopListener.onStop();
					stopListener = null;
				}
				DebugLogger.debug("AIPSDK", "["+Thread.currentThread().getName()+"][PcmRecorder][release] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " +"release record over");
			}
		} catch (Exception e) {
			DebugLogger.logException(e);
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased and checks nothing; the RuntimeException return type lets
		// callers write throw rethrow(e).
		throw (T) thrown;
	}

}
