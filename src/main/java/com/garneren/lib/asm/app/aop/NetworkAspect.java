/*
 * Redirects calls to URL.openConnection, with or without a Proxy, made outside the
 * com.garneren.lib.asm packages, so that they go through UrlConnectionHelper instead. AspectJ uses
 * one singleton, built in the static block. If building it throws, the error is kept and handed to
 * NoAspectBoundException when getInstance finds no instance.
 */
package com.garneren.lib.asm.app.aop;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class NetworkAspect {


    public static NetworkAspect instance = null;
    private static Throwable initError = null;

    static {
        try {
            initInstance();
        } catch (Throwable initError) {
            NetworkAspect.initError = initError;
        }
    }

    private static void initInstance() {
        instance = new NetworkAspect();
    }

    /**
     * Returns the singleton; if the static block failed, it throws with the saved failure as the
     * cause.
     */
    public static NetworkAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.garneren.lib.asm.net.aop.NetworkAspect", initError);
        }
        return instance;
    }

    // Replacement for URL.openConnection(); the monitor's own connections are left out
    @Around("call(java.net.URLConnection java.net.URL.openConnection()) && target(url) && !within(com.garneren.lib.asm..*)")
    public URLConnection openConnection(URL url) throws IOException {
        // UrlConnectionHelper lives inside com.garneren.lib.asm, so its own fallback
        // url.openConnection() call is not matched by this pointcut and cannot loop back into this
        // advice.
        return UrlConnectionHelper.openConnection(url);
    }

    // Replacement for URL.openConnection(Proxy)
    @Around("call(java.net.URLConnection java.net.URL.openConnection(java.net.Proxy)) && target(url) && args(proxy)"
            + " && !within(com.garneren.lib.asm..*)")
    public URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return UrlConnectionHelper.openConnection(url, proxy);
    }
}
