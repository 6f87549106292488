/*
 * Hands the address and its params unchanged to the shared RouterManager instance. HandlerProxy
 * builds one of these for each tap while init has not been called.
 */
package com.garneren.lib.workspace.handler.protocol;

import android.app.Activity;

import com.garneren.lib.router.RouterManager;
import com.garneren.lib.workspace.handler.Marker;

import java.util.Map;

/**
 * App addresses go through the URL router.
 */
public class SmtProtocolHandler implements Marker {

    @Override
    public void handle(Activity activity, String url, Map<String, String> params) {
        RouterManager.getInstance().navigate(activity, url, params);
    }
}
