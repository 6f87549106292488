package com.garneren.lib.asm.app.aop;

import com.garneren.lib.asm.AsmManager;
import com.garneren.lib.asm.app.interceptor.AsmInterceptor;

import okhttp3.OkHttpClient;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Same singleton pattern as NetworkAspect: a construction error is kept and rethrown as the cause
 * of NoAspectBoundException from getInstance.
 */
@Aspect
public class OkHttp3Aspect {


    public static OkHttp3Aspect instance = null;
    private static Throwable initError = null;

    static {
        try {
            initInstance();
        } catch (Throwable initError) {
            OkHttp3Aspect.initError = initError;
        }
    }

    private static void initInstance() {
        instance = new OkHttp3Aspect();
    }

    public static OkHttp3Aspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.garneren.lib.asm.net.aop.OkHttp3Aspect", initError);
        }
        return instance;
    }

    // Adds the monitoring interceptor to an intercepted client builder when hooking is enabled. The
    // bodies that sites woven by hand already run under this advice (static, taking the builder and
    // the join point) are left out.
    @Around("call(okhttp3.OkHttpClient okhttp3.OkHttpClient.Builder.build())"
            + " && !withincode(static okhttp3.OkHttpClient *(.., okhttp3.OkHttpClient.Builder, org.aspectj.lang.JoinPoint))")
    public Object interceptBuilder(ProceedingJoinPoint joinPoint) throws Throwable {
        Object target = joinPoint.getTarget();
        // isEnabled is checked first, so getInstance is not reached while monitoring is off.
        if(AsmManager.isEnabled() && AsmManager.getInstance().getConfig().hookEnabled){
            if(target instanceof OkHttpClient.Builder){
                ((OkHttpClient.Builder)target).addInterceptor(new AsmInterceptor());
            }
        }
        // The intercepted call always proceeds and its result is returned, whether or not the
        // builder was touched.
        return joinPoint.proceed();
    }

}
