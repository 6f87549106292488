/*
 * Callback that the footer and status views invoke when a retry is requested.
 */
package com.garneren.business.search.customview;

public interface RetryListener {
    void onRetry();
}
