/*
 * Around-advice closure whose run ignores its argument and calls buildAroundBody with saved state:
 * engine, client builder, join point, in that order.
 */
package com.garneren.lib.imageloader.okhttp;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OkHttpClosure extends AroundClosure {

    public OkHttpClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return OkHttpImageEngine.buildAroundBody((OkHttpImageEngine) state[0], (OkHttpClient.Builder) state[1], (JoinPoint) state[2]);
    }
}
