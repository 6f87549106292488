/*
 * Permission helpers: request hands the runtime prompt to RxPermissionsHelper and returns its
 * Observable, while hasPermission checks one permission at once without prompting the user.
 */
package com.garneren.lib.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.garneren.lib.pay.common.permission.RxPermissionsHelper;

import io.reactivex.Observable;

public class PermissionUtils {

    /**
     * Asks for the permissions; emits true when all are granted.
     */
    public static Observable<Boolean> request(Activity activity, String[] permissions) {
        return RxPermissionsHelper.request(activity, permissions);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Only an exact PERMISSION_GRANTED counts, so a denied permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
