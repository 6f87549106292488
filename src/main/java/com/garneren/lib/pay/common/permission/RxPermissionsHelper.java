/*
 * Creates a PermissionRequester for the activity, gives it the debug flag from PayCommonConfig,
 * and returns the Observable<Boolean> from its request call; every call to request builds a new
 * requester.
 */
package com.garneren.lib.pay.common.permission;

import android.app.Activity;

import com.garneren.lib.pay.common.PayCommonConfig;

import io.reactivex.Observable;

public class RxPermissionsHelper {
  private static PermissionRequester createFragment(Activity activity) {
    PermissionRequester rxPermissionsFragment = new PermissionRequester(activity);
    rxPermissionsFragment.setDebug(PayCommonConfig.getInstance().isDebug());
    return rxPermissionsFragment;
  }

  public static Observable<Boolean> request(Activity activity, String... permissions) {
    return createFragment(activity).request(permissions);
  }
}
