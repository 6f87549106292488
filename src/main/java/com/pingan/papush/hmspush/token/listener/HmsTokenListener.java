package com.pingan.papush.hmspush.token.listener;

/**
 * The result of a token request: 0 when HMS is there to give this app its token, otherwise the
 * reason it is not (see HmsPushSdk).
 */
public interface HmsTokenListener {
    void onTokenResult(int result);
}
