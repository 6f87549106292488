package com.fenrenix.push.d;

/**
 * Stand-in for the fenrenix push SDK's result callback of an alias or tag action (the SDK is the
 * maker's own, shipped obfuscated, and not in this tree apart from its wire codec).
 */
public interface ActionCallback {

    void onSuccess(String result);

    void onFailure(int code, String msg);
}
