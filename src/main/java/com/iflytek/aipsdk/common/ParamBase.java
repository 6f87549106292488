/*
 * Base for objects holding a HashParam of settings, updated one key at a time or replaced
 * wholesale.
 */
package com.iflytek.aipsdk.common;

import android.text.TextUtils;

import com.iflytek.aipsdk.config.HashParam;

public abstract class ParamBase {
    protected HashParam params = new HashParam();
    protected String paramString = "";

    public boolean setParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The key "params" merges a whole "k=v,k=v" string into the existing map without clearing
        // it first; an empty value clears everything.
        if (key.equals("params")) {
            if (TextUtils.isEmpty(value)) {
                this.params.clear();
            } else {
                this.params.parseParams(value);
            }
            return true;
        } else if (TextUtils.isEmpty(value)) {
            // An empty value deletes the key; the result is false when the key was absent.
            return this.params.removeParam(key).booleanValue();
        } else {
            this.params.setParam(key, value);
            return true;
        }
    }

    public boolean setParams(HashParam param) {
        // Stores a copy, so later edits to the caller's object do not reach this one.
        this.params = param.copy();
        return true;
    }
}
