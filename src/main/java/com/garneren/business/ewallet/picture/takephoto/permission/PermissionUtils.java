/*
 * Splits the runtime permission flow into three steps. check asks only for the missing
 * permissions. parseResult turns the activity's permission callback into a PermissionResult.
 * handle either resumes the waiting request or reports failure to the CaptureListener. The request
 * code ties the callback back to check.
 */
package com.garneren.business.ewallet.picture.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garneren.business.ewallet.picture.takephoto.app.PhotoCapture;
import com.garneren.business.ewallet.picture.takephoto.model.PermissionConfig;
import com.garneren.business.ewallet.picture.takephoto.model.PermissionRequest;
import com.garneren.business.ewallet.picture.takephoto.model.TakeResult;
import com.garneren.business.ewallet.picture.takephoto.model.TakenImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照所需权限的检查、申请与结果处理。
 */
public class PermissionUtils {

    /**
     * Passed to requestPermissions; parseResult treats any other code as denied.
     */
    static final int REQUEST_PERMISSIONS = 0x3002;

    public enum PermissionResult {
        GRANTED, DENIED, WAIT
    }

    /** 都已授权为 GRANTED；否则向系统申请缺少的权限并返回 WAIT。 */
    public static PermissionResult check(PermissionConfig config, String[] permissions) {
        Activity activity = config.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are collected, so permissions already granted are not asked
            // for again.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also counts as granted.
        if (missing.isEmpty()) {
            return PermissionResult.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        return PermissionResult.WAIT;
    }

    public static PermissionResult parseResult(int requestCode, String[] permissions, int[] grantResults) {
        // A different request code or an empty result array, as when the request is interrupted,
        // counts as denied.
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return PermissionResult.DENIED;
        }
        // A single refusal among several permissions denies the whole request.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return PermissionResult.DENIED;
            }
        }
        return PermissionResult.GRANTED;
    }

    /** 授权后继续等待中的操作；被拒时回调 takeFail。 */
    public static void handle(Activity activity, PermissionResult result, PermissionRequest request,
                              PhotoCapture.CaptureListener listener) {
        // WAIT matches neither branch and does nothing; GRANTED with a null request is ignored.
        if (result == PermissionResult.GRANTED) {
            if (request != null) {
                request.proceed();
            }
        } else if (result == PermissionResult.DENIED) {
            listener.takeFail(TakeResult.of(new ArrayList<TakenImage>()), "没有相机或存储权限");
        }
    }
}
