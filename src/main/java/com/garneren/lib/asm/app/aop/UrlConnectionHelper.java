/*
 * For both openConnection overloads, picks a traced connection from TracedConnectionFactory or the
 * plain URL call, deciding again on every call.
 */
package com.garneren.lib.asm.app.aop;

import com.garneren.lib.asm.AsmManager;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public class UrlConnectionHelper {

    public static URLConnection openConnection(URL url) throws IOException {
        return isHookEnabled() ? TracedConnectionFactory.openConnection(url) : url.openConnection();
    }

    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return isHookEnabled() ? TracedConnectionFactory.openConnection(url, proxy) : url.openConnection(proxy);
    }

    private static boolean isHookEnabled() {
        // Short-circuit order matters: getInstance().getConfig() is reached only once AsmManager
        // reports that it is enabled.
        return AsmManager.isEnabled() && AsmManager.getInstance().getConfig().hookEnabled;
    }
}
