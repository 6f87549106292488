/*
 * Seeds the "initSDKSP" preferences with a config string, the installed version code and name, and
 * an update time one minute ago. It registers a listener that records every result, runs
 * SdkInitializer.init, and expects exactly one failed result with 41001 while the engine still
 * exists.
 */
package pingan.speech.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.iflytek.aipsdk.common.SpeechUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pingan.speech.audio.PreferenceStore;
import pingan.speech.constant.PASpeechSDKError;

/**
 * SDK init with the config cached for this app version (less than seven days old): it starts the
 * engine and answers from the cache without asking the server; a cached config that does not
 * decrypt counts as an empty config.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void cachedConfigThatDoesNotDecryptIsAnEmptyConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID keeps the device identity the same on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The cached version is read from the package manager so it matches the running app, which
        // the cache must do to be used.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        PreferenceStore store = new PreferenceStore("initSDKSP", context);
        // A stored value that the initializer's decryption of the cached config is expected to
        // reject.
        store.put("SDK_CONFIG", "bm90IGEgY29uZmln");
        store.put("VersionCode", info.versionCode);
        store.put("VersionName", info.versionName);
        // One minute old, well inside the seven-day limit, so the cache is used.
        store.put("UpdateTime", System.currentTimeMillis() - 60000L);
        final List<PASpeechSDKError> errors = new ArrayList<>();
        final List<Boolean> results = new ArrayList<>();
        SdkInitializer.setInitListener(new InitListener() {
            @Override
            public void onResult(boolean result, PASpeechSDKError error) {
                results.add(result);
                errors.add(error);
            }
        });

        SdkInitializer.init(context);

        // Exactly one callback: the answer comes from the cache, and no server reply adds a
        // second.
        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertEquals(41001, errors.get(0).getErrorCode());
        assertEquals("初始化错误，后台配置为空", errors.get(0).getErrorMessage());
        // The engine is started even though the config turned out empty.
        assertNotNull(SpeechUtility.getEngine());
    }
}
