package com.garneren.lib.workspace.handler;

import android.app.Activity;

import java.util.Map;

/**
 * Opens an app address (smt://..., /group/path) of a home-page item.
 */
public interface Marker {

    void handle(Activity activity, String url, Map<String, String> params);
}
