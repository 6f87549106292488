/*
 * Static helpers that read device, network, storage, memory and build details, many of them
 * choosing between a newer and an older Android API through DataHelper.isSdkAtLeast. The methods
 * keep no state; only getStorageValues, which multiplies the block helpers' results, and
 * getHardwareString, which appends getCpuAbi, build on other methods here. Several return 0,
 * false, null or an empty string rather than throw when input is null or a read fails, while the
 * MCC and MNC helpers and getPackageInfo expect valid input.
 */
package com.pingan.pad.skyeye.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.SubscriptionInfo;
import android.util.DisplayMetrics;

public class DeviceInfo {
    /**
     * Without the network-state permission, with a null context or with no ConnectivityManager the
     * answer is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            if (DataHelper.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
                if (cm == null) {
                    return false;
                } else {
                    // From Q the active network's capabilities decide: true only for transport 0,
                    // 1 or 3, while any other transport or missing capabilities falls through to
                    // false.
                    if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        Network network = cm.getActiveNetwork();
                        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                        if (networkCapabilities != null) {
                            if (networkCapabilities.hasTransport(0)) {
                                return true;
                            }
                            if (networkCapabilities.hasTransport(1)){
                                return true;
                            }
                            if (networkCapabilities.hasTransport(3)){
                                return true;
                            }
                        }
                    } else {
                        // Before Q the NetworkInfo path reports whether the active network is
                        // connected; no active network or any exception gives false.
                        try {
                            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                            if (activeNetInfo != null) {
                                return activeNetInfo.isConnected();
                            }
                        } catch (Throwable throwable) {
                            //nothing
                        }
                    }

                }
            }
            return false;
        }
    }

    /**
     * The three block helpers use the long getters from JELLY_BEAN_MR2 on and widen the int
     * getters below it; a null StatFs gives 0.
     */
    public static long getAvailableBlocks(StatFs statFs) {
        if(statFs != null) {
            long availableBlocks = 0;
            if(DataHelper.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                availableBlocks = statFs.getAvailableBlocksLong();
            }else {
                availableBlocks = statFs.getAvailableBlocks();
            }
            return availableBlocks;
        }else {
            return 0;
        }
    }

    public static long getBlockSize(StatFs statFs) {
        if(statFs != null) {
            long blockSize = 0;
            if(DataHelper.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                blockSize = statFs.getBlockSizeLong();
            }else {
                blockSize = statFs.getBlockSize();
            }
            return blockSize;
        }else {
            return 0;
        }
    }

    public static long getBlockCount(StatFs statFs) {
        if(statFs != null) {
            long blockCount = 0;
            if(DataHelper.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                blockCount = statFs.getBlockCountLong();
            }else {
                blockCount = statFs.getBlockCount();
            }
            return blockCount;
        }else {
            return 0;
        }
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        } else {
            if (DataHelper.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
                if (cm == null) {
                    return false;
                } else  {
                    // From Q, true needs the Wi-Fi transport plus both the internet and validated
                    // capabilities, so Wi-Fi without confirmed internet gives false; null
                    // capabilities fall through to the final false.
                    if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        Network network = cm.getActiveNetwork();
                        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                        if (networkCapabilities != null) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                return true;
                            }else {
                                return false;
                            }
                        }
                    } else {
                        // Before Q, true needs a connected active network of type 1; anything
                        // else, or any exception, gives false.
                        try {
                            NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                            if (activeNetInfo != null && activeNetInfo.isConnected() && 1 == activeNetInfo.getType()) {
                                return true;
                            }
                        } catch (Throwable e) {
                            //nothing
                        }
                    }
                }

            }
            return false;
        }
    }

    /**
     * From P the long version code is read, otherwise the int field is widened; a null PackageInfo
     * gives 0.
     */
    public static long getVersionCode(PackageInfo packageInfo) {
        long versionCode = 0;
        if (packageInfo != null) {
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        }
        return versionCode;
    }

    /**
     * Looks up this app's own package, asking for signing-certificate data from P and signature
     * data before it; the context must not be null, and a failed lookup is thrown to the caller.
     */
    public static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo;
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        } else {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        }
        return packageInfo;
    }

    /**
     * From Lollipop the supported ABIs are joined with "|" and the trailing separator dropped,
     * e.g. {"a","b"} gives "a|b"; a null or empty list gives null. Older systems return the single
     * CPU_ABI value.
     */
    public static String getCpuAbi() {
        String cpuAbi = null;
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            String[] abi = android.os.Build.SUPPORTED_ABIS;
            if (abi == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (String str : abi) {
                sb.append(str).append("|");
            }
            String tempStr = sb.toString();
            // The length check covers the empty list, where nothing was appended and cutting one
            // character would fail.
            if (tempStr.length() > 1) {
                cpuAbi = tempStr.substring(0, tempStr.length() - 1);
            }
        } else {
            cpuAbi = android.os.Build.CPU_ABI;
        }
        return cpuAbi;
    }

    /**
     * The lookup goes through the application context; a null context gives null.
     */
    public static WifiManager getWifiManager(Context context) {
        if (context != null) {
            return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return null;
    }

    /**
     * The MCC and MNC helpers use the string getters from the cut-off version on and otherwise
     * turn the int into text, which drops leading zeros, so an MNC of 01 reads as "1"; the
     * argument must not be null.
     */
    public static String getMcc(SubscriptionInfo subscriptionInfo) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            temp = subscriptionInfo.getMccString();
        }else {
            temp = subscriptionInfo.getMcc() + "";
        }
        return temp;
    }

    public static String getMnc(SubscriptionInfo subscriptionInfo) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            temp = subscriptionInfo.getMncString();
        }else {
            temp = subscriptionInfo.getMnc() + "";
        }
        return temp;
    }

    /**
     * Cell identities use P as the cut-off, while SubscriptionInfo above uses Q.
     */
    public static String getGsmMcc(CellIdentityGsm cellIdentityGsm) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            temp = cellIdentityGsm.getMccString();
        }else {
            temp = cellIdentityGsm.getMcc() + "";
        }
        return temp;
    }

    public static String getGsmMnc(CellIdentityGsm cellIdentityGsm) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            temp = cellIdentityGsm.getMncString();
        }else {
            temp = cellIdentityGsm.getMnc() + "";
        }
        return temp;
    }

    public static String getLteMcc(CellIdentityLte cellIdentityLte) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            temp = cellIdentityLte.getMccString();
        }else {
            temp = cellIdentityLte.getMcc() + "";
        }
        return temp;
    }

    public static String getLteMnc(CellIdentityLte cellIdentityLte) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            temp = cellIdentityLte.getMncString();
        }else {
            temp = cellIdentityLte.getMnc() + "";
        }
        return temp;
    }


    public static String getWcdmaMcc(CellIdentityWcdma cellIdentityWcdma) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            temp = cellIdentityWcdma.getMccString();
        }else {
            temp = cellIdentityWcdma.getMcc() + "";
        }
        return temp;
    }

    public static String getWcdmaMnc(CellIdentityWcdma cellIdentityWcdma) {
        String temp = "";
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.P)) {
            temp = cellIdentityWcdma.getMncString();
        }else {
            temp = cellIdentityWcdma.getMnc() + "";
        }
        return temp;
    }
    /**
     * {total memory in bytes}; 0 when it can't be read.
     */
    public static long[] getMemoryValues(Context context) {
        long total = 0;
        // Any failure, including a null context, is swallowed and leaves total at 0.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                total = info.totalMem;
            }
        } catch (Throwable e) {
            //nothing
        }
        return new long[]{total};
    }

    /**
     * {total bytes of the data partition, its free bytes, total bytes of the system partition};
     * 0 for a value that can't be read.
     */
    public static long[] getStorageValues() {
        long[] values = new long[3];
        try {
            StatFs data = new StatFs(Environment.getDataDirectory().getPath());
            // Each size is block count times block size, e.g. 1000 blocks of 4096 bytes give
            // 4096000 bytes.
            values[0] = getBlockCount(data) * getBlockSize(data);
            // Free bytes count the available blocks, those usable by apps, times the block size.
            values[1] = getAvailableBlocks(data) * getBlockSize(data);
        } catch (Throwable e) {
            //nothing
        }
        // The system partition is read in its own try, so a failure there keeps the data partition
        // values already stored.
        try {
            StatFs system = new StatFs(Environment.getRootDirectory().getPath());
            values[2] = getBlockCount(system) * getBlockSize(system);
        } catch (Throwable e) {
            //nothing
        }
        return values;
    }

    public static String getHardwareString() {
        // Values are joined with no separator, and a null ABI from getCpuAbi appears as the text
        // "null".
        return Build.HARDWARE + Build.BOARD + Build.BOOTLOADER + getCpuAbi();
    }

    public static String getBuildString() {
        // Fields are joined with no separator, so the result cannot be split back into them.
        return Build.MANUFACTURER + Build.BRAND + Build.MODEL + Build.DEVICE + Build.PRODUCT + Build.ID;
    }

    /** Screen size and density and the locale the context shows. */
    public static String getContextString(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // E.g. a 1080 by 1920 screen at 480 dpi with locale en_US gives "1080x1920@480en_US";
            // any failure, such as a null context, gives "".
            return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi
                    + context.getResources().getConfiguration().locale;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSystemString() {
        // A missing property is appended as the text "null".
        return System.getProperty("os.name") + System.getProperty("os.arch") + System.getProperty("os.version")
                + System.getProperty("java.vm.version");
    }

    public static String getVersionString() {
        // E.g. release "10", SDK 29 and incremental "abc" give "1029abc".
        return Build.VERSION.RELEASE + Build.VERSION.SDK_INT + Build.VERSION.INCREMENTAL;
    }
}
