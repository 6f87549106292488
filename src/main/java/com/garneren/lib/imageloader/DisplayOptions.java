package com.garneren.lib.imageloader;

/**
 * Told when a displayed image has loaded or failed.
 */
public interface DisplayOptions {

    void onSuccess();

    void onError();
}
