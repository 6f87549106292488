/*
 * Opens a URL in the hybrid web container and, when the URL carries an appTitle entry, uses it as
 * the page title. Both handle overloads build the same WebStrategy from their first string
 * argument.
 */
package com.garneren.business.workspace.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.widget.tangram.util.JsonUtil;
import com.garneren.lib.workspace.handler.Tag;

public class TWebProtocolHandlerImpl implements Tag {

    public static final String URL_PARAMS_APP_TITLE = "appTitle";

    public void handle(Activity activity, String url) {
        // The key is looked up in the map JsonUtil.parseMap builds from the URL; an absent or
        // empty value leaves the strategy's title unset.
        String appTitle = JsonUtil.parseMap(url).get(URL_PARAMS_APP_TITLE);
        WebStrategy strategy = new WebStrategy().setUrl(url);
        if (!TextUtils.isEmpty(appTitle)) {
            strategy.setTitle(appTitle);
        }
        HybridManager.getInstance().startStrategy(activity, strategy);
    }

    public void handle(Activity activity, String type, String content) {
        String appTitle = JsonUtil.parseMap(type).get(URL_PARAMS_APP_TITLE);
        // The type argument serves as the URL here, and content is not read.
        WebStrategy strategy = new WebStrategy().setUrl(type);
        if (!TextUtils.isEmpty(appTitle)) {
            strategy.setTitle(appTitle);
        }
        HybridManager.getInstance().startStrategy(activity, strategy);
    }
}
