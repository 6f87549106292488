package com.garneren.lib.base;

/**
 * Called once when the awaited step (e.g. a login) has finished.
 */
public interface ResultCallback {

    void onResult();
}
