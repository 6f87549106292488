/*
 * Declares shared appId, appKey, nonce and version fields plus an abstract byte encoder.
 */
package com.pingan.pad.skyeye.data;

import java.util.HashMap;

abstract class BaseEncoder {

    String appId = null;
    String appKey = null;
    String nonce = null;
    int version = -1;

    abstract byte[] encode(HashMap<String,Object> data);
}
