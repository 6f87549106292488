/*
 * Callback that StatusView calls when its retry button is tapped.
 */
package com.garneren.business.ecardbag.view;

public interface OnRetryListener {
    void onRetry();

}
