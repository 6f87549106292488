/*
 * Callback for an action with two outcomes, success or failure, neither carrying any data.
 */
package com.garneren.business.user;

public interface ActionCallback {
    void onSuccess();
    void onFailure();
}
