package com.pingan.pad.skyeye.data;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Telephony and network details for the device ids. The phone ids need READ_PHONE_STATE and are
 * not given to apps from Android Q on; each lookup gives null then, or when it throws.
 */
final class NetworkUtil {

    private NetworkUtil() {
    }

    static String readImei(TelephonyManager telephonyManager, int slot) {
        try {
            if (telephonyManager == null) {
                return null;
            }
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.O)) {
                return telephonyManager.getImei(slot);
            }
            return telephonyManager.getDeviceId(slot);
        } catch (Throwable e) {
            return null;
        }
    }

    /** One {"imei": ..} per SIM slot, from the older device id lookup; null without access. */
    static JSONArray getImeiInfos(Context context) {
        TelephonyManager telephonyManager = phoneIdManager(context);
        if (telephonyManager == null) {
            return null;
        }
        try {
            JSONArray infos = new JSONArray();
            int count = DataHelper.isSdkAtLeast(Build.VERSION_CODES.M) ? telephonyManager.getPhoneCount() : 1;
            for (int slot = 0; slot < count; slot++) {
                infos.put(new JSONObject().put("imei", DataHelper.isSdkAtLeast(Build.VERSION_CODES.M)
                        ? telephonyManager.getDeviceId(slot) : telephonyManager.getDeviceId()));
            }
            return infos;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The MEID of a CDMA phone. */
    static String getMid(Context context) {
        TelephonyManager telephonyManager = phoneIdManager(context);
        try {
            return telephonyManager != null && DataHelper.isSdkAtLeast(Build.VERSION_CODES.O)
                    ? telephonyManager.getMeid() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The phone's device id (IMEI or MEID). */
    static String getDid(Context context) {
        TelephonyManager telephonyManager = phoneIdManager(context);
        try {
            return telephonyManager == null ? null : telephonyManager.getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The active network's type and subtype, e.g. "WIFI" or "MOBILE:LTE"; "" without one. */
    static String getNetworkDetails(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            String subtype = info.getSubtypeName();
            return DataHelper.isBlank(subtype) ? info.getTypeName() : info.getTypeName() + ":" + subtype;
        } catch (Throwable e) {
            return "";
        }
    }

    /** Operator name and code, SIM operator and phone type; "" without telephony. */
    static String getTelephonyDetails(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return "";
            }
            return telephonyManager.getNetworkOperatorName() + telephonyManager.getNetworkOperator()
                    + telephonyManager.getSimOperator() + telephonyManager.getPhoneType();
        } catch (Throwable e) {
            return "";
        }
    }

    private static TelephonyManager phoneIdManager(Context context) {
        if (context == null || DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)
                || !DataHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
