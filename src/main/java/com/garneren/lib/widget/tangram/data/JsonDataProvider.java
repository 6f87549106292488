/*
 * Serves values straight from a held JSONObject; opt gives null for a missing key, and an unset
 * object also yields null.
 */
package com.garneren.lib.widget.tangram.data;

import org.json.JSONObject;

public class JsonDataProvider implements DataProvider {
    private JSONObject json;

    public void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public Object getValue(String key) {
        if (json != null) {
            return json.opt(key);
        }
        return null;
    }
}
