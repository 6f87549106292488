package com.service;

/**
 * The location service's defaults: how old a last known fix may be and still be answered, and the
 * providers asked for one, in order.
 */
public final class ConfigSource {

    static final long MAX_FIX_AGE_MS = 30 * 1000L;
    static final String PROVIDERS = "gps,network,passive";

    private ConfigSource() {
    }

    public static long readSettingValue() {
        return MAX_FIX_AGE_MS;
    }

    public static String readOptionValue() {
        return PROVIDERS;
    }
}
