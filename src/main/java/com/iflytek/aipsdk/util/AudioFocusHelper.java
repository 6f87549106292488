/*
 * Requests and releases audio focus only when the caller opts in and the SDK level is at least
 * focusMinSdk, and hands the actual calls to AudioFocusManager.
 */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusHelper {
	public static int focusSdkLevel = 14;
	public static int focusMinSdk = 9;
	
	public static boolean requestFocus(Context ctx, Boolean selfManaged, AudioManager.OnAudioFocusChangeListener listener) {
		// A null selfManaged throws NullPointerException on unboxing. False is returned on every
		// path, whether or not a request was made.
		if (selfManaged && Build.VERSION.SDK_INT >= focusMinSdk)
			AudioFocusManager.requestAudioFocus(ctx, listener);
		return false;
	}
	
	public static boolean abandonFocus(Context ctx, Boolean selfManaged, AudioManager.OnAudioFocusChangeListener listener) {
		if (selfManaged && Build.VERSION.SDK_INT >= focusMinSdk)
			return AudioFocusManager.abandonAudioFocus(ctx, listener);
		return false;
	}


}
