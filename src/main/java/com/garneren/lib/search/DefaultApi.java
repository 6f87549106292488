/*
 * No-op ApiGet used as AppConfig's default: callbacks do nothing and getPhone returns null.
 */
package com.garneren.lib.search;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class DefaultApi extends ApiGet {

    @Override
    public void onItemClick(Activity activity, SearchItem item) {
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public void onEvent(Context context, String event, String label, Map args) {
    }
}
