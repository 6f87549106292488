package com.garneren.lib.workspace.handler;

import android.app.Activity;

/**
 * Opens a web address (http/https) of a home-page item.
 */
public interface Tag {

    void handle(Activity activity, String url);

    void handle(Activity activity, String type, String content);
}
