package com.garneren.lib.asm;

/**
 * Mutable settings object returned as-is by AsmManager.getConfig.
 */
public class AsmConfig {
    public boolean enabled;
    public long intervalMillis;

}
