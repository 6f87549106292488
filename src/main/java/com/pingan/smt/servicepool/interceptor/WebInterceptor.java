package com.pingan.smt.servicepool.interceptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.router.RouterManager;
import com.pingan.smt.servicepool.routing.UriChecker;

import java.net.URLDecoder;

public class WebInterceptor implements IInterceptor {
    private Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The tag becomes the context for both launches; the non-web branch casts it to Activity,
        // so it must be one there.
        mContext= (Context) postcard.getTag();
        handleRoute(postcard);
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        mContext=context;
    }

    private void handleRoute(Postcard postcard) {
        if (UriChecker.isSmtServiceUri(postcard.getUri())) {
            // path stays null when the URI has no segments, because get(0) throws and the
            // exception is caught.
            String path = null;
            try {
                path =  postcard.getUri().getPathSegments().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = "";
            String title ="";
            try {
                if (!TextUtils.isEmpty(postcard.getUri().getQueryParameter("URL"))) {
                    url =  postcard.getUri().getQueryParameter("URL");
                }
                if (!TextUtils.isEmpty(postcard.getUri().getQueryParameter("name"))) {
                    // Uri already decoded the value once, and URLDecoder decodes it again, so a
                    // doubly encoded %2520 becomes a space and a literal + also becomes a space.
                    title =  URLDecoder.decode(postcard.getUri().getQueryParameter("name"),"UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ("commonWeb".equals(path)){
                WebStrategy webStrategy=new WebStrategy();
                // Relative URLs are resolved against the app's base URL
                if (!url.startsWith("http://")&&!url.startsWith("https://")&& !url.startsWith("www.")){
                    if (AppProxy.getInstance().getBaseUrl().endsWith("/")){
                        url = AppProxy.getInstance().getBaseUrl()+url;
                    }else {
                        url = AppProxy.getInstance().getBaseUrl() + "/" + url;
                    }
                }
                webStrategy.url=url;
                // An empty title leaves the WebStrategy default untouched.
                if (!TextUtils.isEmpty(title)){
                    webStrategy.title=title;
                }
                HybridManager.getInstance().startStrategy(mContext,webStrategy);
            }else {
                RouterManager.getInstance().navigate((Activity) mContext,"smt://"+path,null);
            }

        }
    }

}
