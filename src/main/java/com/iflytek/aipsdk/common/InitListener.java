/*
 * Callback contract with one method, onInit, taking a single int argument.
 */
package com.iflytek.aipsdk.common;

public interface InitListener {
    void onInit(int i);
}
