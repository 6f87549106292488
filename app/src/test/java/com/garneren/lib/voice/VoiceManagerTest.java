/*
 * Seeds the speech SDK's preference store with a config entry, version fields copied from the
 * installed package and a fresh update time, then runs VoiceManager.init with a VoiceConfig engine
 * and collects what the listener is given. The test expects one failed answer carrying the SDK
 * error code 41001 and a manager that reports not ready, and it releases the engine at the end.
 */
package com.garneren.lib.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.garneren.lib.pavoice.VoiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pingan.speech.audio.PreferenceStore;
import pingan.speech.constant.PASpeechSDKError;

/**
 * The voice engine the web page's recorder sets (VoiceConfig) inits the speech SDK and hands its
 * answer to the VoiceResultListener; without a usable config it is not ready.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    @Test
    public void initHandsOnTheSdkAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // Entries go into the PreferenceStore named initSDKSP; VersionCode and VersionName copy
        // the installed package's values, and UpdateTime is the current time.
        PreferenceStore store = new PreferenceStore("initSDKSP", context);
        store.put("SDK_CONFIG", "bm90IGEgY29uZmln");
        store.put("VersionCode", info.versionCode);
        store.put("VersionName", info.versionName);
        store.put("UpdateTime", System.currentTimeMillis());
        final List<Object> answers = new ArrayList<>();
        VoiceManager manager = VoiceManager.getInstance();
        manager.setEngine(new VoiceConfig());

        manager.init(context, new VoiceResultListener() {
            @Override
            public void onResult(boolean success, Object result) {
                answers.add(success);
                // The listener casts the result to PASpeechSDKError, so a result of any other type
                // would fail the test with a ClassCastException instead of an assertion.
                answers.add(((PASpeechSDKError) result).getErrorCode());
            }
        }, false);

        assertEquals("[false, 41001]", answers.toString());
        assertFalse(manager.isReady());
        manager.releaseEngine();
    }
}
