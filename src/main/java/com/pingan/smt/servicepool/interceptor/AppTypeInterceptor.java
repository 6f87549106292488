/*
 * Router interceptor that gates service-pool URIs by their appType query parameter. Values "2" and
 * "3" continue navigation, and any other value interrupts it with an exception naming that value.
 * URIs that are absent, that UriChecker does not treat as service URIs, or that lack appType
 * continue unchanged.
 */
package com.pingan.smt.servicepool.interceptor;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.pingan.smt.servicepool.routing.UriChecker;

public class AppTypeInterceptor implements IInterceptor {
    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Uri uri = postcard.getUri();
        if (uri == null) {
            callback.onContinue(postcard);
        } else {

            if (UriChecker.isSmtServiceUri(uri)&&uri.getQueryParameterNames().contains("appType")) {
                switch (uri.getQueryParameter("appType")) {
                    case "2":
                    case "3":
                        callback.onContinue(postcard);
                        break;
                    default:
                        callback.onInterrupt(new RuntimeException("appType " + uri.getQueryParameter("appType")));
                        break;
                }
            }else {
                callback.onContinue(postcard);
            }

        }

    }

    /**
     * No setup is needed because process reads everything it uses from the postcard.
     */
    @Override
    public void init(Context context) {

    }
}
