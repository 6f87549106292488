/*
 * Keeps the single AudioRecord shared by the recorders: creating one first releases the previous
 * one, and the creation time is recorded so callers can refuse to reopen the microphone too soon.
 */
package com.iflytek.aipsdk.audio;

import android.media.AudioRecord;

public class AudioRecordManager {
	private AudioRecord audioRecord;
    /**
     * Zero until the first createAudioRecord, then milliseconds since the epoch at the latest
     * creation.
     */
    private long startTime = 0;
    
    public static final AudioRecordManager getInstance() {
    	return AudioRecordManagerHolder.INSTANCE;
    }
  
    AudioRecordManager() {
    }

    public long getStartTime() {
        return startTime;
    }

    public AudioRecord createAudioRecord(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes){
    	release();
    	audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    	startTime = System.currentTimeMillis();
    	return audioRecord;
    }

    public void release(){
    	synchronized(this){
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

}
