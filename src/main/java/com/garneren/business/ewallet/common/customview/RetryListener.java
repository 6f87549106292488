/*
 * Callback that StatusView calls when the retry button on its error panel is tapped.
 */
package com.garneren.business.ewallet.common.customview;

public interface RetryListener {
    void onRetry();
}
