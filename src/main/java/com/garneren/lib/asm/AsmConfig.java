package com.garneren.lib.asm;

/**
 * Mutable settings object returned as-is by AsmManager.getConfig.
 */
public class AsmConfig {
    public boolean enabled;
    public long intervalMillis;
    /** Adds the monitoring to OkHttp clients and URL connections. */
    public boolean hookEnabled;
    /** A request slower than this (milliseconds) is reported as slow. */
    public long slowThreshold;

}
