/*
 * Builds one tip that asks the user to allow the denied permissions in system settings, and shows
 * it in a TipDialog with a single acknowledge button.
 */
package com.garneren.business.ewallet.widget.permission;

import android.Manifest;
import android.app.Activity;

import com.garneren.business.ewallet.widget.dialog2.TipDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 权限被拒后的提示：说明缺哪些权限（相机、存储……），请用户到系统设置中开启。
 */
public class PermissionTipHelper {

    public static void showDeniedTip(Activity activity, String... permissions) {
        // The insertion-ordered set drops repeats, so CAMERA, READ_EXTERNAL_STORAGE and
        // WRITE_EXTERNAL_STORAGE yield 相机 and then 存储 once, joined by 、.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            names.add(nameOf(permission));
        }
        StringBuilder text = new StringBuilder("请在系统设置中允许使用");
        int index = 0;
        for (String name : names) {
            if (index++ > 0) {
                text.append("、");
            }
            text.append(name);
        }
        text.append("权限");
        new TipDialog(activity).setContentText(text.toString())
                .setButton1TextAndColor("我知道了", "#3B68E9").show();
    }

    private static String nameOf(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        }
        // A permission with no display name is shown as its raw permission string.
        return permission;
    }
}
