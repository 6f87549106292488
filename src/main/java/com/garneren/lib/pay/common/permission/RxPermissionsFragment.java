/*
 * Retained fragment that makes runtime permission requests and routes each answer to a
 * PublishSubject stored under the permission name. A subject is registered with putSubject before
 * requestPermissionsNow is called. The system's answer arrives in onRequestPermissionsResult,
 * which gathers rationale flags and passes them to handleRequestResult. handleRequestResult
 * removes each subject, emits one result to it and completes it. isGranted checks the current
 * state without showing a dialog.
 */
package com.garneren.lib.pay.common.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

  /**
   * onRequestPermissionsResult ignores answers with any other request code, so only requests made
   * through requestPermissionsNow are handled.
   */
  private static final int PERMISSIONS_REQUEST_CODE = 42;

  /**
   * Keyed by permission name, so a second putSubject with the same name replaces the first; an
   * entry is removed once its result is delivered.
   */
  private Map<String, PublishSubject<PermissionResult>> subjects = new HashMap<>();
  private boolean debug;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

  @TargetApi(Build.VERSION_CODES.M) void requestPermissionsNow(String[] permissions) {
    requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
  }

  @Override @TargetApi(Build.VERSION_CODES.M)
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode != PERMISSIONS_REQUEST_CODE) return;

    // Filled index by index, so flag i stays aligned with permissions[i] and grantResults[i].
    boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

    for (int i = 0; i < permissions.length; i++) {
      shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
    }

    handleRequestResult(permissions, grantResults, shouldShowRequestPermissionRationale);
  }

  void handleRequestResult(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
    int size = permissions.length;
    for (int i = 0; i < size; i++) {
      log("onRequestPermissionsResult  " + permissions[i]);
      // Find the corresponding subject
      PublishSubject<PermissionResult> subject = subjects.get(permissions[i]);
      // One permission without a registered subject ends the whole method, so later permissions in
      // the same array get no result.
      if (subject == null) {
        // No subject found
        Log.d("RxPermissions", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
        return;
      }
      // The subject is removed before it emits, so hasSubject is false afterwards and a repeated
      // answer for the same name finds no subject.
      subjects.remove(permissions[i]);
      boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

      // For the camera on devices matched by the manufacturer check, the reported grant is
      // replaced by an actual attempt to open the camera.
      if (permissions[i].equals(Manifest.permission.CAMERA) && isMeizu()) {
        granted = isCameraUsable();
      }

      subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
      subject.onComplete();
    }
  }

  /**
   * 检测是否已授权
   * 注意魔改系统
   *
   * @return true 已授权；
   */
  @TargetApi(Build.VERSION_CODES.M)
  boolean isGranted(String permission) {
    // Below API 23 permissions are granted at install time, so every permission counts as granted.
    if (!isMarshmallowOrLater()) {//6.0才用动态权限
      return true;
    }

    if (permission.equals(Manifest.permission.CAMERA) && isMeizu()) {
      return isCameraUsable();
    }

    // On these manufacturers the app-op mode must allow the operation as well as the standard
    // permission check passing.
    if (isXiaomi() || isHuawei() || isMeizu() || isVivo()) {
      return checkAppOp(permission);
    }

    try {
      return PermissionChecker.checkSelfPermission(getActivity(), permission) ==
              PackageManager.PERMISSION_GRANTED;
    } catch (RuntimeException t) {
      return false;
    }

  }

  private boolean isXiaomi() {
    return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  private boolean isVivo() {
    return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
  }

  private boolean isHuawei() {
    return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
  }

  private boolean isMeizu() {
    return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
  }

  private boolean isMarshmallowOrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  /**
   * 检查AppOps权限 针对部分厂商系统
   */
  private boolean checkAppOp(String permission) {
    // permissionToOp gives null for a permission with no app op; such a permission is treated as
    // granted without calling checkSelfPermission.
    String op = AppOpsManagerCompat.permissionToOp(permission);
    if (op == null) {
      return true;
    }

    // noteOp records the access and returns its mode; any mode other than MODE_ALLOWED means not
    // granted.
    int mode = AppOpsManagerCompat.noteOp(getActivity(), op, Process.myUid(), getActivity().getPackageName());
    if (mode != AppOpsManagerCompat.MODE_ALLOWED) {
      return false;
    }

    return PermissionChecker.checkSelfPermission(getActivity(),
            permission) == PackageManager.PERMISSION_GRANTED;
  }

  // camera
  public static boolean isCameraUsable() {
    Camera mCamera = null;
    boolean canUse = true;
    try {
      mCamera = Camera.open();
      Camera.Parameters mParameters;
      mParameters = mCamera.getParameters();
      mCamera.setParameters(mParameters);
    } catch (RuntimeException e) {
      canUse = false;
    }
    if (mCamera != null) {
      mCamera.release();
    }
    return canUse;
  }

  /**
   * 检查权限是否被系统策略撤销
   * @param permission android.Manifest.permission.*;
   */
  @TargetApi(Build.VERSION_CODES.M)
  boolean isRevokedByPolicy(String permission) {
    return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }


  public PublishSubject<PermissionResult> getSubject(String permission) {
    return subjects.get(permission);
  }

  public boolean hasSubject(String permission) {
    return subjects.containsKey(permission);
  }


  public PublishSubject<PermissionResult> putSubject(String permission, PublishSubject<PermissionResult> subject) {
    return subjects.put(permission, subject);
  }

  void log(String message) {
    if (debug) {
      Log.d("RxPermissions", message);
    }
  }
}
