/*
 * Lazily created singleton that starts Bugly crash reporting at most once per process. initialize
 * builds a CrashReport.UserStrategy from the context's package name and the config's version and
 * channel, then calls initCrashReport. The initialized flag is set only after a real init, so a
 * call with a null config or empty app ID can be followed by a valid one.
 */
package com.garneren.lib.stats.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyInitializer {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BuglyInitializer instance;
    private boolean initialized = false;

    private BuglyInitializer(){

    }

    public static BuglyInitializer getInstance(){
        if (instance == null){
            synchronized (BuglyInitializer.class){
                if (instance == null){
                    instance = new BuglyInitializer();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context, BuglyConfig config){
        // Later calls are ignored even if they bring a different config; only the first accepted
        // config takes effect.
        if (initialized || config == null){
            return;
        }
        if (TextUtils.isEmpty(config.getAppID())){
            return;
        }
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(context.getPackageName());
        strategy.setAppVersion(config.getAppVersion());
        strategy.setAppChannel(config.getChannel());
        CrashReport.initCrashReport(context, config.getAppID(), config.isDebug(), strategy);
        initialized = true;
    }

}
