package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.interceptor.InterceptorManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * @Description: 跳转event的逻辑
 *
 */
public class EventRouteHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        InterceptorManager.getInstance().dispatch(activity, path, params, new InterceptorManager.InterceptorCallback() {
            @Override
            public void intercept(Activity activity, String path, Map<String, String> params) {
                // 跳转逻辑  path使用event://类名
                try {
                    if (path == null || !path.startsWith("event://")) {
                        return;
                    }

                    String className = path.replace("event://", "");

                    Class<?> eventClass = Class.forName(className, false, EventRouteHandler.class.getClassLoader());
                    EventBus eventBus = EventBus.getDefault();
                    // An event class nobody subscribes to is never constructed.
                    if (!eventBus.hasSubscriberForEvent(eventClass)) {
                        return;
                    }
                    // The class needs an accessible no-arg constructor; otherwise the exception
                    // lands in the catch below and nothing is posted.
                    Object evetObj = eventClass.newInstance();
                    eventBus.post(evetObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
