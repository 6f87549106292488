/*
 * String-keyed map of settings with a comma-separated "key=value" text form: parseParams reads it
 * and toString writes it. Typed getters convert values on read and fall back to a default when a
 * value is absent or malformed. copy and clone give an independent map, and escapeValue replaces
 * the separators a value cannot carry.
 */
package com.iflytek.aipsdk.config;

import android.text.TextUtils;

import com.iflytek.log.DebugLogger;

import java.util.HashMap;
import java.util.Map;

public class HashParam {
    HashMap<String, String> params;

    public HashParam() {
        this.params = new HashMap();
    }

    @Override
    public Object clone() {
        return copy();
    }

    public void clear() {
        this.params.clear();
    }

    public void parseParams(String param) {
        if (!TextUtils.isEmpty(param)) {
            // Example: "a=1,=x,b,c=d=e" stores a="1" and c="d=e"; "=x" (empty key) and "b" (no
            // '=') are skipped. "a=" stores an empty value, and later duplicates overwrite earlier
            // ones.
            for (String temp : param.split(",")) {
                int pos = temp.indexOf("=");
                if (pos > 0 && pos < temp.length()) {
                    this.params.put(temp.substring(0, pos), temp.substring(pos + 1));
                }
            }
        }
    }

    public HashParam copy() {
        HashParam cp = new HashParam();
        // A shallow clone is enough because keys and values are immutable Strings.
        cp.params = (HashMap) this.params.clone();
        return cp;
    }

    public void setParam(String key, String value) {
        putParam(key, value, true);
    }

    public void putParam(String key, String value, boolean force) {
        // Empty keys or values are silently ignored, so this cannot blank a setting; removeParam
        // does that.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // With force false an existing value is kept, which gives set-if-absent.
        if (force || !this.params.containsKey(key)) {
            this.params.put(key, value);
        }
    }

    public Boolean removeParam(String key) {
        return this.params.remove(key) != null;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        // HashMap order is unspecified, so the order of pairs in the output can differ from the
        // parsed input.
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
            result.append(",");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][HashParam][toString] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + result.toString());
        return result.toString();
    }

    public String getString(String key) {
        return this.params.get(key);
    }

    public String getString(String key, String defaultValue) {
        String v = this.params.get(key);
        return v == null ? defaultValue : v;
    }

    public int getInt(String key, int defaultValue) {
        String v = this.params.get(key);
        // Empty strings count as missing; non-numeric text such as "abc" is logged and also
        // returns the default.
        if (v == null || v.equals("")) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {
            DebugLogger.error("HashParam[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] ", "e : " + e);
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String v = this.params.get(key);
        if (v == null) {
            return defaultValue;
        }
        // The comparison is case-sensitive, so "TRUE" or "yes" return the default.
        if (v.equals("true") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    public void escapeValues() {
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            entry.setValue(escapeValue(entry.getValue()));
        }
    }

    public static String escapeValue(String value) {
        String str = null;
        // Null or empty input returns null rather than the input.
        if (TextUtils.isEmpty(value)) {
            return str;
        }
        // Comma, newline and space each become '|', so "a b,c" becomes "a|b|c" and cannot split a
        // pair when re-parsed.
        return value.replaceAll("[,\n ]", "|");
    }
}
