/*
 * Wraps the activity that PermissionUtils.check uses both to test permissions and as the target of
 * the runtime request.
 */
package com.garneren.business.ewallet.picture.takephoto.model;

import android.app.Activity;

/**
 * 权限检查的宿主页面。
 */
public class PermissionConfig {

    private final Activity activity;

    private PermissionConfig(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only way to build an instance; the activity is stored as given.
     */
    public static PermissionConfig of(Activity activity) {
        return new PermissionConfig(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
