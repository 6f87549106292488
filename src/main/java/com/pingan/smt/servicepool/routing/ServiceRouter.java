/*
 * Resolves a service identifier to its stored route and runs that route through a fixed chain of
 * ARouter interceptors. navigate looks the route up in ServicePoolManager; routeWithInterceptors
 * parses it and checks the app version against its minVersion parameter; proceed then steps
 * through the interceptors, advancing only when one calls onContinue.
 */
package com.pingan.smt.servicepool.routing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.garneren.lib.base.util.ToastUtils;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.servicepool.interceptor.AppTypeInterceptor;
import com.pingan.smt.servicepool.interceptor.CertInterceptor;
import com.pingan.smt.servicepool.interceptor.FaceCheckInterceptor;
import com.pingan.smt.servicepool.interceptor.ServiceStatusInterceptor;
import com.pingan.smt.servicepool.interceptor.WebInterceptor;

import java.util.ArrayList;
import java.util.List;

public class ServiceRouter {

    /**
     * 跳转至相应路由
     */
    public static void navigate(Context context, String identifer) {
        // An empty or null identifier is dropped without a message.
        if (TextUtils.isEmpty(identifer)) return;

        String route = "";
        try {
            // A lookup failure is logged and treated like a missing route, so the unavailable
            // toast follows.
            route = ServicePoolManager.getInstance().getRoute(identifer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(route)) {
            ToastUtils.toastMsg("该服务暂不可用");
            return;
        }
        //拦截器处理
        routeWithInterceptors(context, route);
    }

    /**
     * 拦截跳转至远程路由
     * 拦截器串联处理
     *
     * @param route
     */
    public static void routeWithInterceptors(Context context, String route) {
        Uri uri = null;
        try {
            uri = Uri.parse(route);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.toastMsg("服务解析失败");
            Log.e("routerParse", e.getMessage());
            return;
        }

        //最小版本处理
        String minVersion = uri.getQueryParameter("minVersion");
        if (!TextUtils.isEmpty(minVersion)) {
            int compareVersion = AppVersionUtil.compareVersion(AppVersionUtil.getVersionName(context.getApplicationContext()), minVersion);
            if (compareVersion == -1) {
                ToastUtils.toastMsg("如需使用该服务，请升级到最新版本");
                return;
            }
        }

        //先以此进行拦截器展示debug
        Log.e("aaaaa", "========== path : " + route);

        //存储所有拦截器
        List<IInterceptor> interceptors = new ArrayList<>();
        // Order matters: each interceptor runs only after the previous one continues, so one that
        // interrupts keeps every later one from running.
        interceptors.add(new AppTypeInterceptor());
        interceptors.add(new ServiceStatusInterceptor());
        interceptors.add(new AppTypeInterceptor());
        interceptors.add(new CertInterceptor());
        interceptors.add(new FaceCheckInterceptor());
        interceptors.add(new WebInterceptor());

        // The postcard carries the parsed URI and, as its tag, the calling context; each later
        // interceptor receives whatever postcard the previous one passed to onContinue.
        Postcard postcard = new Postcard();
        postcard.setUri(uri);
        postcard.setTag(context);
        proceed(0, interceptors, postcard);
    }

    /**
     * 递归实现拦截器顺序叠加
     *
     * @param index
     * @param interceptors
     * @param postcard
     */
    private static void proceed(final int index, final List<IInterceptor> interceptors, final Postcard postcard) {
        // Past the last interceptor the recursion stops with no further navigation step here.
        if (index < interceptors.size()) {
            IInterceptor iInterceptor = interceptors.get(index);
            iInterceptor.process(postcard, new InterceptorCallback() {
                @Override
                public void onContinue(Postcard postcard) {
                    proceed(index + 1, interceptors, postcard);
                }

                @Override
                public void onInterrupt(Throwable exception) {
                    // An interrupt ends the chain and overwrites the tag, replacing the context
                    // with the exception's message, or with a HandlerException when no exception
                    // is given.
                    postcard.setTag(exception == null ? new HandlerException("No message.") : exception.getMessage());
                }
            });
        }
    }
}
