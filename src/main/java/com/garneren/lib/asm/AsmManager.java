/*
 * Holds the process-wide monitoring setup: init builds a manager from the application, config,
 * params provider and modules, calls init on each module with the application, then publishes it
 * as the singleton. Modules later reach it through getInstance, which throws until init has run,
 * to fetch the common params; getModule finds a registered module by its exact class.
 */
package com.garneren.lib.asm;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.asm.handler.AsmModule;

import java.util.HashSet;
import java.util.Map;

public class AsmManager {


    private HashSet<AsmModule> handlers;
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * True once the monitoring is set up with a config that enables it; never throws.
     */
    public static boolean isEnabled() {
        // Reads the volatile instance once, so the null checks and the config read see the same
        // manager.
        AsmManager manager = instance;
        return manager != null && manager.config != null && manager.config.enabled;
    }

    private ParamsProvider paramsProvider;
    private Application mApplication;
    private AsmConfig config;
    private static volatile AsmManager instance;

    /**
     * Sets up the monitoring once: its config, the provider of the common report params and the
     * modules (each bound to the application).
     */
    public static synchronized void init(Application application, AsmConfig config, ParamsProvider paramsProvider,
                                         AsmModule... modules) {
        // Each call builds a fresh manager and replaces the previous one along with its module
        // set.
        AsmManager manager = new AsmManager();
        manager.mApplication = application;
        manager.config = config;
        manager.paramsProvider = paramsProvider;
        manager.handlers = new HashSet<>();
        for (AsmModule module : modules) {
            module.init(application);
            manager.handlers.add(module);
        }
        instance = manager;
        initialized = true;
    }

    public static AsmManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("you must init PascASM sdk first");
        }
        return instance;
    }

    public <T extends AsmModule> T getModule(Class<T> tClass) {
        String targetName = tClass.getName();
        // Names are compared exactly, so asking for a superclass of a registered module returns
        // null.
        for (AsmModule handler : handlers) {
            String currentName = handler.getClass().getName();
            if (currentName.equals(targetName)) {
                return (T) handler;
            }
        }
        return null;
    }

    public Context getContext() {
        return mApplication.getApplicationContext();
    }

    public AsmConfig getConfig() {
        return config;
    }

    public Map<String, String> getCommonParams() {
        // Without a provider the params are null, and AsmModule passes that on to the reporter as
        // is.
        if (paramsProvider != null) {
            return paramsProvider.getCommonParams();
        }
        return null;
    }
}
