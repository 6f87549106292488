/*
 * Reads the app's version name and compares dotted numeric version strings part by part.
 */
package com.pingan.smt.servicepool.routing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtil {
    /**
     * 获取应用版本名
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageInfo packageInfo;
        try {
            // On NameNotFoundException the result stays "".
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 比较2个版本号的大小
     *
     * @param current
     * @param target
     * @return 1(current>target)
     * 0(current==target)
     * -1(target>current)
     */
    public static int compareVersion(String current, String target) {
        // Identical strings return 0 before any parsing.
        if (current.equals(target)) {
            return 0;
        }
        String[] versionArray1 = current.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = target.split("\\.");
        int idx = 0;
        int minLength = Math.min(versionArray1.length, versionArray2.length);//取最小长度值
        int diff = 0;
        // Walks the shared parts as integers until one differs; diff keeps that difference and idx
        // its position, e.g. 1.10 vs 1.9 stops at idx 1 with diff 1 and returns 1.
        while (idx < minLength
                && (diff = Integer.parseInt(versionArray1[idx])
                - Integer.parseInt(versionArray2[idx])) == 0) {
            idx++;
        }
        if (diff == 0) {
            //公共部分相同时，比较多余位数
            for (int i = idx; i < versionArray1.length; i++) {
                if (Integer.parseInt(versionArray1[i]) > 0) {
                    return 1;
                }
            }

            for (int i = idx; i < versionArray2.length; i++) {
                if (Integer.parseInt(versionArray2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }

    }
}
