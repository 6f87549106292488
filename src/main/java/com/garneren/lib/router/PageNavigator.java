/*
 * Contract for opening a page by URL from an activity with string parameters, or for a result with
 * a request code and intent key.
 */
package com.garneren.lib.router;

import android.app.Activity;

import java.util.Map;

public interface PageNavigator {
    void navigate(Activity activity, String url,Map<String, String> stringHashMap);
    void navigateForResult(Activity activity, String url,Map<String, String> stringHashMap,int requestCode, String intentKey);
}
