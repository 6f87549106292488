/*
 * AroundClosure that carries the builder and join point and, when run, hands them to
 * ProgressManager.buildAroundBody0 to produce the OkHttpClient.
 */
package com.garneren.lib.imageloader.glide.progress;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import okhttp3.OkHttpClient;

/**
 * ProgressManager 闭包 处理
 */
public class ProgressManagerClosure extends AroundClosure {

    public ProgressManagerClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state is the array given to the constructor; the args passed to run are not used.
        Object[] state = getState();
        return ProgressManager.buildAroundBody0((OkHttpClient.Builder) state[0], (JoinPoint) state[1]);
    }
}
