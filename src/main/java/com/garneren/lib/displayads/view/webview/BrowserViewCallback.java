/*
 * Listener for video start, stop and progress events from a browser view.
 */
package com.garneren.lib.displayads.view.webview;

public interface BrowserViewCallback {
    void onVideoStart();
    void onVideoStop();
    void onVideoProgress(int progress);

}
