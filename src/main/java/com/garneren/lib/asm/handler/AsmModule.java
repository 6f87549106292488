/*
 * Base for monitoring modules: dispatch reports each non-null content with the manager's common
 * params, then notifies the module's listeners unless the content's key was already seen within
 * the cache window. Content without a key always reaches the listeners.
 */
package com.garneren.lib.asm.handler;

import android.app.Application;
import android.text.TextUtils;

import com.garneren.lib.asm.AsmManager;
import com.garneren.lib.asm.bean.AsmContent;
import com.garneren.lib.asm.cache.TimedDedupCache;
import com.garneren.lib.asm.report.AsmReporter;

import java.util.HashSet;
import java.util.Map;

public abstract class AsmModule {
    private Application application;
    private HashSet<AsmListener> listeners;

    private boolean enabled = true;

    private TimedDedupCache cache;

    private int status = 0;

    public void dispatch(AsmContent content) {
        if (content == null) return;
        // Throws if AsmManager.init has not run.
        Map<String, String> commonParams = AsmManager.getInstance().getCommonParams();
        AsmReporter.report(application, commonParams, content);
        // The report is sent before the duplicate check, so repeats are still reported; only the
        // listeners are spared them.
        String key = content.getKey();
        if (!TextUtils.isEmpty(key)) {
            if (cache.isDuplicate(key)) {
               return;
            }
            cache.markSeen(key);
        }
        for (AsmListener listener : listeners) {
            listener.onContent(content);
        }

    }


    /** Binds the module to the application, when AsmManager is set up with it. */
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public boolean isSucceeded() {
        return status == 2;
    }
}
