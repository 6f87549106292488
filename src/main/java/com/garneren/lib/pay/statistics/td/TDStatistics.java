/*
 * IPascStatistics implementation that hands each call to the event listener held by the
 * DelegatingOpenApi singleton. The listener is looked up again on every call, so a listener set or
 * replaced later takes effect at once. While no listener is set, calls do nothing.
 */
package com.garneren.lib.pay.statistics.td;

import android.content.Context;

import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.pay.statistics.IPascStatistics;

import java.util.Map;

/**
 * 数据统计实现，事件转发给外部设置的事件监听
 */
public class TDStatistics implements IPascStatistics {

    private Context context;

    public TDStatistics(Context context) {
        this.context = context;
    }

    public void configure(String appId, String channel, boolean enableLog, boolean enableDebug) {
        // 无需配置，事件直接转发给监听
    }

    @Override
    public void onEvent(String eventId) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            // Overloads without a label pass an empty string and those without attributes pass
            // null, so the listener always receives the three-argument form; for example,
            // onEvent("pay") arrives as ("pay", "", null).
            DelegatingOpenApi.getInstance().getEventListener().onEvent(eventId, "", null);
        }
    }


    @Override
    public void onEvent(String eventId, String label) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            DelegatingOpenApi.getInstance().getEventListener().onEvent(eventId, label, null);
        }
    }


    @Override
    public void onEvent(String eventId, Map<String, String> attributes) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            // The attribute map is passed on as given, so a null map reaches the listener as null.
            DelegatingOpenApi.getInstance().getEventListener().onEvent(eventId, "", attributes);
        }
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> attributes) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            DelegatingOpenApi.getInstance().getEventListener().onEvent(eventId, label, attributes);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            // Page events go to the listener's own page methods rather than through onEvent.
            DelegatingOpenApi.getInstance().getEventListener().onPageStart(pageName);
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            DelegatingOpenApi.getInstance().getEventListener().onPageEnd(pageName);
        }
    }

    @Override
    public void onResume(Context context) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            // The Context given to this call is forwarded, not the one stored by the constructor.
            DelegatingOpenApi.getInstance().getEventListener().onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (DelegatingOpenApi.getInstance().getEventListener() != null) {
            DelegatingOpenApi.getInstance().getEventListener().onPause(context);
        }
    }
}
