/*
 * Requests and abandons transient audio focus on the music stream through the system AudioManager.
 */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.media.AudioManager;

/**
* 音频焦点管理类
*/
public class AudioFocusManager {
    private static int focusFlags = 0;

    /**
     * True only means no exception was thrown, because the grant result from requestAudioFocus is
     * not checked. A null context or a null service ends in the catch and yields false.
     */
    public static boolean requestAudioFocus(Context ctx, AudioManager.OnAudioFocusChangeListener listener) {
        try {
            ((AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    public static boolean abandonAudioFocus(Context ctx, AudioManager.OnAudioFocusChangeListener listener) {
        try {
            ((AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(listener);
        }catch(Exception e) { 
        	return false;
        }
        return true;
    }
}
