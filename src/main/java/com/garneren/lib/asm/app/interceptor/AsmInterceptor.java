package com.garneren.lib.asm.app.interceptor;

import com.garneren.lib.asm.AsmManager;
import com.garneren.lib.asm.app.AsmAppHook;
import com.garneren.lib.asm.bean.AsmContent;
import com.garneren.lib.asm.handler.AsmModule;
import com.garneren.lib.asm.report.AsmReporter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Times each OkHttp call, as the traced URL connections do: a status outside 200–299 or a failed
 * call is reported as "interfaceError", a call slower than the config's slowThreshold as
 * "interfaceSlow". Nothing is reported while no enabled AsmAppHook module is registered.
 */
public class AsmInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // a client built from a monitored one carries the monitor twice: the call is timed once
        if (request.tag(AsmInterceptor.class) != null) {
            return chain.proceed(request);
        }
        request = request.newBuilder().tag(AsmInterceptor.class, this).build();
        long start = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            AsmContent content = newContent(request, start);
            if (content != null) {
                content.setErrorType(e.getClass().getSimpleName());
                content.setAsmDataType("interfaceError");
                AsmReporter.report(content);
            }
            throw e;
        }
        AsmContent content = newContent(request, start);
        if (content != null) {
            if (response.code() < 200 || response.code() >= 300) {
                content.setErrorCode(response.code());
                content.setErrorType(response.message());
                content.setAsmDataType("interfaceError");
                AsmReporter.report(content);
            } else if (content.getDuration() > AsmManager.getInstance().getConfig().slowThreshold) {
                content.setAsmDataType("interfaceSlow");
                AsmReporter.report(content);
            }
        }
        return response;
    }

    private static AsmContent newContent(Request request, long start) {
        if (!AsmManager.isEnabled()) {
            return null;
        }
        AsmModule module = AsmManager.getInstance().getModule(AsmAppHook.class);
        if (module == null || !module.isEnabled()) {
            return null;
        }
        AsmContent content = new AsmContent();
        content.setUrl(request.url().toString());
        content.setDuration((int) (System.currentTimeMillis() - start));
        return content;
    }
}
