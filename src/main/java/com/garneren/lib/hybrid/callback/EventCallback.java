package com.garneren.lib.hybrid.callback;

/**
 * Hook that HybridInitConfig, WebPageConfig or HybridManager hold for the app; no member is called.
 */
public interface EventCallback {
}
