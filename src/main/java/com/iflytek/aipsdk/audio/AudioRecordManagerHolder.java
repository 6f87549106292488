/*
 * Holds the one AudioRecordManager, built when getInstance first touches this class.
 */
package com.iflytek.aipsdk.audio;

class AudioRecordManagerHolder {
    static final AudioRecordManager INSTANCE = new AudioRecordManager();
}
