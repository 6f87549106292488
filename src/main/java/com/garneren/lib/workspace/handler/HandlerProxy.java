/*
 * One shared proxy sends the address of a tapped home-page item to a handler.
 * ProtocolHandler.handle reads the builder that init stored. Web addresses go to the builder's
 * Tag. Every other address goes, with its params, to the builder's Marker.
 */
package com.garneren.lib.workspace.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.garneren.lib.workspace.handler.protocol.SmtProtocolHandler;

import java.util.Map;

/**
 * 首页条目（banner 等）地址的分发：http/https 交给网页处理者，其余交给应用内地址处理者。
 * The Application hands in its handlers with init; until then app addresses go through the URL
 * router and web addresses too.
 */
public class HandlerProxy {

    private static final HandlerProxy INSTANCE = new HandlerProxy();

    private HandlerBuilder builder;

    private final ProtocolHandler protocolHandler = new ProtocolHandler();

    public static HandlerProxy getInstance() {
        return INSTANCE;
    }

    private HandlerProxy() {
    }

    public void init(HandlerBuilder builder) {
        this.builder = builder;
    }

    public ProtocolHandler getProtocolHandler() {
        return protocolHandler;
    }

    /**
     * It is an inner class rather than a static one, so each call reads the outer instance's
     * current builder; an init made later takes effect on the next tap.
     */
    public class ProtocolHandler {

        public void handle(Activity activity, String url, Map<String, String> params) {
            // A null or empty address opens nothing and reaches no handler.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (builder != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                builder.getWebProtocolHandler().handle(activity, url);
                return;
            }
            Marker marker = builder != null ? builder.getSmtProtocolHandler() : new SmtProtocolHandler();
            marker.handle(activity, url, params);
        }
    }
}
