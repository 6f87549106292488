/*
 * Router interceptor that blocks service-pool URIs according to their numeric status parameter.
 * Status 1 continues, 2 and 3 each show their own toast and interrupt, and any other number shows
 * an unknown-status toast and interrupts. URIs that are absent, that are not service URIs, or that
 * lack status continue unchanged.
 */
package com.pingan.smt.servicepool.interceptor;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.lib.base.util.ToastUtils;
import com.pingan.smt.servicepool.routing.UriChecker;

public class ServiceStatusInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Uri uri = postcard.getUri();
        if (uri == null) {
            callback.onContinue(postcard);
        } else {
            if (UriChecker.isSmtServiceUri(uri)&&uri.getQueryParameterNames().contains("status")) {
                switch (Integer.valueOf(uri.getQueryParameter("status"))){
                    case 1:
                        callback.onContinue(postcard);
                        break;
                    case 2:
                        ToastUtils.toastMsg("该服务维护中");
                        callback.onInterrupt(new RuntimeException("该服务维护中"));
                        break;
                    case 3:
                        ToastUtils.toastMsg("该服务已停用");
                        callback.onInterrupt(new RuntimeException("该服务已停用"));
                        break;
                    // Unrecognised values block rather than pass, so for example status 0
                    // interrupts navigation.
                    default:
                            ToastUtils.toastMsg("该服务未知状态");
                        callback.onInterrupt(new RuntimeException("该服务未知状态"));
                        break;
                }
            }else {
                callback.onContinue(postcard);
            }
        }
    }

    /**
     * Nothing to initialise, because process keeps no state.
     */
    @Override
    public void init(Context context) {

    }
}
