/*
 * Collects device identifiers (IMEI, MAC, serial, Android ID, Bluetooth address, boot time, build
 * and storage figures) and joins them into a pipe-separated report string. It also derives a
 * persistent device id. getDeviceId caches that id in the static uniqueId. It reads it from
 * CookieStore under a package-derived key, then under a legacy key, and otherwise builds one with
 * getFallbackId, which picks a source by API level and marks it with a leading digit.
 * getNewDeviceId keeps a second stored id and compares it with getDeviceId. The static fields are
 * shared across all callers, but only getDeviceId is synchronized. Most getters catch Throwable
 * and return null, "" or a fixed placeholder instead of failing.
 */
package com.pingan.pad.skyeye.data;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class DeviceIdentifier {

    /**
     * Filled lazily by getImei through initTelephonyManager and then reused for every slot.
     */
    static TelephonyManager telephonyManager;
    static String newCookieId;
    /**
     * Cache for getDeviceId, where null means not resolved yet. It is volatile because
     * getNewDeviceId reads it without holding the lock.
     */
    static volatile String uniqueId;
    static String trackingId;
    /**
     * Computed once from the package name and reused in every cookie key, so both keys stay stable
     * per app.
     */
    static String packageSuffix;
    /**
     * Accepts six uppercase hex pairs joined by colons, such as "AA:BB:CC:DD:EE:FF". Lowercase
     * input fails, which is why the value is uppercased before matching.
     */
    private static final Pattern macPattern = Pattern.compile("^([0-9A-F]{2}:){5}([0-9A-F]{2})$");

    /**
     * Returns null on API 29 and above, when READ_PHONE_STATE is missing, or on any exception. If
     * readImei gives a blank value, the slot-th entry of getImeiInfos is used instead.
     */
    public static String getImei(final Context context, final int slot) {
        try {
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                return null;
            }
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.M)
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (DataHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                if (telephonyManager == null) {
                    initTelephonyManager(context);
                }
                String imei = NetworkUtil.readImei(telephonyManager, slot);
                if (DataHelper.isBlank(imei)) {
                    JSONArray infos = NetworkUtil.getImeiInfos(context);
                    if (infos != null) {
                        // For example, slot 1 with a one-element array skips the lookup and
                        // returns the blank value from readImei.
                        if (slot < infos.length()) {
                            imei = infos.getJSONObject(slot).getString("imei");
                        }
                    }
                }
                return imei;
            } else {
                return null;
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Gives ".tcookieid_<digest>", or ".tcookieid_<digest>_new" when suffix is true (used by
     * getNewDeviceId). If the digest throws, the key falls back to the tracking id, so any id
     * stored under the digest key would not be found.
     */
    private static String buildCookieKey(Context context, boolean suffix) {
        try {
            if (DataHelper.isBlank(packageSuffix)) {
                packageSuffix = DataHelper.shortDigest(context.getPackageName());
            }
            String key = ".tcookieid_" + packageSuffix;
            return suffix ? key + "_new" : key;
        } catch (Throwable throwable) {
            return ".tcookieid_" + getTrackingId(context);
        }
    }



    /**
     * Removes '|' and line breaks so a value cannot add or split fields in the pipe-joined
     * getDeviceInfoString output. A blank input gives "".
     */
    private static String stripSeparators(String value) {
        if (DataHelper.isBlank(value)) {
            return "";
        }
        return value.replaceAll("\\|", "").replaceAll("\r|\n|\r\n", "");
    }

    public static void initTelephonyManager(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Lookup order is the per-package key, then the legacy ".tcookieid" key, then a generated id.
     * The write runs whenever the per-package key was blank, so a legacy value is copied to the
     * new key and a generated id is kept for later runs.
     */
    public synchronized static String getDeviceId(final Context context) {
        if (uniqueId == null) {
            try {
                String key = buildCookieKey(context, false);
                uniqueId = CookieStore.read(context, key, Settings2.deviceIdSetting, true);
                if (DataHelper.isBlank(uniqueId)) {
                    uniqueId = CookieStore.read(context, ".tcookieid", Settings2.deviceIdSetting, false);
                    if (DataHelper.isBlank(uniqueId)) {
                        uniqueId = getFallbackId(context);
                    }
                    CookieStore.write(context, key, Settings2.deviceIdSetting, uniqueId);
                }
            } catch (Throwable e) {
                // The cache is cleared and the error text is returned without assigning it, so the
                // next call tries again.
                uniqueId = null;
                return "deviceId error ";
            }
        }
        return uniqueId;
    }

    /**
     * Returns "" when the stored new id equals the current device id, and otherwise returns the
     * stored new id. It seeds the store from getDeviceId on first use. It is not synchronized, so
     * concurrent first calls may both seed the store.
     */
    public static String getNewDeviceId(final Context context) {
        if (newCookieId == null) {
            String key = buildCookieKey(context, true);
            newCookieId = CookieStore.read(context, key, Settings2.newDeviceIdSetting, true);
            if (DataHelper.isBlank(newCookieId)) {
                String deviceId = getDeviceId(context);
                // This mismatch only happens when getDeviceId returned its error text, because
                // uniqueId is then null. The empty result is not cached, so the next call retries.
                if (!deviceId.equals(uniqueId)) {
                    newCookieId = null;
                    return "";
                }
                newCookieId = deviceId;
                CookieStore.write(context, key, Settings2.newDeviceIdSetting, newCookieId);
            }
        }
        // Right after seeding, the two ids are equal, so "" is returned. A non-empty result
        // appears only after the device id changes while the stored new id stays.
        if (newCookieId.equals(getDeviceId(context)))
            return "";
        return newCookieId;
    }

    /**
     * Resolves the id once per process: first the "tdid" preference entry, then ANDROID_ID. The
     * value is then written back so that a generated UUID stays the same across runs.
     */
    public static String getTrackingId(final Context context) {
        try {
            if (trackingId == null) {
                trackingId = PreferenceStore.getStringInFile(context, "tdid", "EUNXVRpUWFNKVlkFH1tXGl5TTg==", "");
                if (DataHelper.isBlank(trackingId)) {
                    trackingId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Two specific fixed strings, a blank value, or anything shorter than 16
                    // characters are replaced with "UUID_" plus a random UUID.
                    if ("9774d56d682e549c".equals(trackingId) || "0123456789abcdef".equals(trackingId) || DataHelper.isBlank(trackingId) || trackingId.length() < 16)
                        trackingId = "UUID_" + UUID.randomUUID().toString();
                    PreferenceStore.putString(context, "tdid", "EUNXVRpUWFNKVlkFH1tXGl5TTg==", trackingId);
                }
            }
            return trackingId;
        } catch (Throwable throwable) {
            // On failure null is returned, and callers such as buildCookieKey and
            // getDeviceInfoString then carry null.
            return null;
        }
    }

    public static String getMeid(Context context) {
        return NetworkUtil.getMid(context);
    }

    public static String getTelephonyDeviceId(Context context) {
        return NetworkUtil.getDid(context);
    }

    /**
     * Returns null when DataHelper.enabled is false. On M and above the wlan0 interface is read
     * directly: "02:00:00:00:00:00" is returned when nothing is found and "" when wlan0 has no
     * hardware address. Below M the value comes from WifiManager, which needs ACCESS_WIFI_STATE
     * and Wi-Fi turned on.
     */
    public static String getMacAddress(final Context context) {
        if (!DataHelper.enabled) {
            return null;
        }
        String macAddress = null;

        try {
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.M)) {
                List<NetworkInterface> interfaces = null;
                try {
                    interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    if (interfaces == null) {
                        return "02:00:00:00:00:00";
                    }
                    if (interfaces.size() <= 0) {
                        return "02:00:00:00:00:00";
                    }
                    for (NetworkInterface nif : interfaces) {
                        if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                            continue;
                        }
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02X prints a byte as two unsigned hex digits, so (byte)0xF3 gives
                            // "F3:" and 0x0A gives "0A:".
                            res1.append(String.format("%02X:", b));
                        }
                        if (res1.length() > 0) {
                            // Drops the trailing colon, so "00:1A:" becomes "00:1A".
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        macAddress = res1.toString().toUpperCase(Locale.CHINA).trim();
                    }
                } catch (Throwable t) {
                }
                if (!DataHelper.isBlank(macAddress)) {
                    return macAddress;
                } else {
                    return "02:00:00:00:00:00";
                }
            } else {
                if (!DataHelper.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                    return macAddress;
                }
                WifiManager wm = DeviceInfo.getWifiManager(context);
                if (!wm.isWifiEnabled()) {
                    return macAddress;
                }
                WifiInfo wi = wm.getConnectionInfo();
                if (wi == null) {
                    return macAddress;
                }
                macAddress = wi.getMacAddress();
                if (macAddress == null) {
                    return macAddress;
                }
                macAddress = macAddress.toUpperCase(Locale.CHINA).trim();
                // An all-zero address is treated as no address and gives null.
                if ("00:00:00:00:00:00".equals(macAddress)) {
                    return null;
                }
                if (macPattern.matcher(macAddress).matches())
                    return macAddress;
                // Any other value that fails the pattern also ends as null.
                macAddress = null;
            }
        } catch (Throwable throwable) {
        }
        return macAddress;
    }


    /**
     * The value is cached under its own "tdid" key. When the cache is blank it is fetched from
     * OaidProvider and stored even if that result is blank, so a blank result is fetched again on
     * the next call.
     */
    public static final String getGeneratedId(final Context context) {
        String someId = PreferenceStore.getStringInFile(context, "tdid", "EUNXVRpUUl5cF1sESA==", "");
        if (DataHelper.isBlank(someId)) {
            someId = new OaidProvider().getAdvertisingId(context);
            PreferenceStore.putString(context, "tdid", "EUNXVRpUUl5cF1sESA==", someId);
        }
        return someId;
    }

    /**
     * Returns null on Q and above. On O and above it uses getSerial only with READ_PHONE_STATE.
     * Without that permission it falls through to Build.SERIAL. Exceptions give null.
     */
    public static final String getSerialNumber(final Context context) {
        try {
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                return null;
            }
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.O)
                    && DataHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return Build.getSerial();
            }
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
                return Build.SERIAL;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Fields are joined with "|" in this fixed order after a literal leading "2", so readers of
     * the string depend on each field's position. Null values appear as the text "null".
     */
    public static final String getDeviceInfoString(final Context context) {
        String mac = getMacAddress(context);
        String macInt = mac;
        if (!DataHelper.isBlank(mac)) {
            // The MAC hex digits are read as one base-16 number, so "02:00:00:00:00:00" becomes
            // "020000000000", which is 2199023255552. A null or blank MAC is passed through
            // unchanged.
            macInt = String.valueOf(Long.parseLong(mac.replaceAll(":", ""),16));
        }
        String androidId = getTrackingId(context);
        String imei = getImei(context, 0);
        String did = getTelephonyDeviceId(context);
        String mid = getMeid(context);
        String cid = getDeviceId(context);
        String generatedId = getGeneratedId(context);
        String serialNumber = getSerialNumber(context);
        String imei2 = getImei(context, 1);
        String oaid = "" + OaidProvider.getOaid(context);
        String time = "" + android.os.Build.TIME;
        String bluetoothAddress = getBluetoothAddress(context);
        String bootTimeTag = getBootTimeTag(context);
        String fingerPrint = stripSeparators(android.os.Build.FINGERPRINT);
        // Only element 0 of the memory values and elements 0 and 2 of the storage values are
        // reported. The same picks are used in buildCompositeId.
        String totalMemory = DeviceInfo.getMemoryValues(context)[0]+"";
        long[] systemValues = DeviceInfo.getStorageValues();
        String dataTotal = systemValues[0]+"";
        String systemTotal = systemValues[2]+"";


        StringBuilder source = new StringBuilder();
        source.append("2").append("|");
        source.append(macInt).append("|");
        source.append(androidId).append("|");
        source.append(imei).append("|");
        source.append(did).append("|");
        source.append(mid).append("|");
        source.append(cid).append("|");
        source.append(generatedId).append("|");
        source.append(serialNumber).append("|");
        source.append(imei2).append("|");
        source.append(oaid).append("|");
        source.append(time).append("|");
        source.append(bluetoothAddress).append("|");
        source.append(bootTimeTag).append("|");
        source.append(fingerPrint).append("|");
        source.append(totalMemory).append("|");
        source.append(dataTotal).append("|");
        source.append(systemTotal);
        return source.toString();
    }

    public static String getPrimaryImei(Context context) {
        return getImei(context, 0);
    }

    // The leading digit of the id tells which source produced it.
    private static String getFallbackId(Context context) {
        try {
            String stored = getStoredHardwareId(context);
            if (!DataHelper.isBlank(stored)) {
                return stored;
            }
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                return buildCompositeId(context);
            }
            if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.O)) {
                return buildSerialFallbackId(context);
            }
            return buildMacFallbackId(context);
        } catch (Throwable e) {
            // On error the MAC-based id is reused with its first digit replaced, so "3ab…" becomes
            // "2ab…". If that call also throws, the exception reaches getDeviceId, which returns
            // its error text.
            return "2" + buildMacFallbackId(context).substring(1);
        }
    }

    /**
     * The value is used only when it has at least 16 characters. It is then hashed and marked with
     * "9"; otherwise null sends getFallbackId to the next source.
     */
    private static String getStoredHardwareId(Context context) {
        String stored = OaidProvider.getOaid(context);
        if (!DataHelper.isBlank(stored) && stored.length() >= 16) {
            return "9" + DataHelper.hashString(stored);
        }
        return null;
    }

    /**
     * Falls back to the composite id only when all three inputs are invalid. Otherwise every input
     * is joined, invalid ones included, so a missing IMEI is joined as the text "null".
     */
    private static String buildMacFallbackId(Context context) {
        StringBuilder raw = new StringBuilder();
        String imei = getPrimaryImei(context);
        String mac = getMacAddress(context);
        String androidId = getTrackingId(context);

        boolean invalidAndroidId = DataHelper.isBlank(androidId) || "unknown".equalsIgnoreCase(androidId)
                || "9774d56d682e549c".equals(androidId)
                || "0123456789abcdef".equals(androidId);
        boolean invalidMac = DataHelper.isBlank(mac) || "00:00:00:00:00:00".equalsIgnoreCase(mac)
                || "02:00:00:00:00:00".equalsIgnoreCase(mac);
        boolean invalidImei = DataHelper.isBlank(imei);

        if (invalidAndroidId && invalidMac && invalidImei) {
            return buildCompositeId(context);
        }

        // For example, a null IMEI, MAC "AA:BB:CC:DD:EE:FF" and Android id "abc" give
        // "null-AA:BB:CC:DD:EE:FF-abc" before hashing.
        raw.append(imei).append('-').append(mac).append('-').append(androidId);
        return "3" + DataHelper.hashString(raw.toString());
    }

    /**
     * Same scheme as buildMacFallbackId, but with the serial in place of the Android id and marked
     * "5".
     */
    private static String buildSerialFallbackId(Context context) {
        StringBuilder raw = new StringBuilder();
        String imei = getPrimaryImei(context);
        String mac = getMacAddress(context);
        String serial = getSerialNumber(context);

        boolean invalidSerial = DataHelper.isBlank(serial) || "unknown".equalsIgnoreCase(serial);
        boolean invalidMac = DataHelper.isBlank(mac) || "00:00:00:00:00:00".equalsIgnoreCase(mac)
                || "02:00:00:00:00:00".equalsIgnoreCase(mac);
        boolean invalidImei = DataHelper.isBlank(imei);

        if (invalidSerial && invalidMac && invalidImei) {
            return buildCompositeId(context);
        }

        raw.append(imei).append('-').append(mac).append('-').append(serial);
        return "5" + DataHelper.hashString(raw.toString());
    }

    /**
     * Digests a hardware and storage seed and a second string of network, telephony, boot-time and
     * build details, then concatenates them after "7". If either digest is blank, the result is
     * "8" plus a random UUID, which stays stable only because getDeviceId stores it.
     */
    private static String buildCompositeId(Context context) {
        String hardware = DeviceInfo.getHardwareString();
        String build = DeviceInfo.getBuildString();
        String contextInfo = DeviceInfo.getContextString(context);
        String fingerPrint = stripSeparators(android.os.Build.FINGERPRINT);
        String contextValue = "" + DeviceInfo.getMemoryValues(context)[0];
        long[] systemValues = DeviceInfo.getStorageValues();
        String seed = hardware + build + contextInfo + contextValue
                + systemValues[0] + systemValues[2] + fingerPrint;

        // The boot-time tag shifts whenever the wall clock is adjusted, so repeated calls can give
        // a different id. This is one reason the result is persisted rather than recomputed.
        String extra = NetworkUtil.getNetworkDetails(context) + NetworkUtil.getTelephonyDetails(context) + getBootTimeTag(context)
                + DeviceInfo.getSystemString() + DeviceInfo.getVersionString() + android.os.Build.TIME;

        String seedHash = DataHelper.shortDigest(seed);
        String extraHash = DataHelper.shortDigest(extra);
        if (DataHelper.isBlank(seedHash) || DataHelper.isBlank(extraHash)) {
            return "8" + UUID.randomUUID().toString();
        }

        String combined = seedHash + extraHash;
        return "7" + combined;
    }

    /**
     * Returns an address only on M and above with the BLUETOOTH permission. Below M, or without
     * the permission, the result is always "". A missing adapter also gives "".
     */
    private static String getBluetoothAddress(Context context) {
        if (DataHelper.isSdkAtLeast(Build.VERSION_CODES.M)) {
            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH)
                    == PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bAdapter == null) {
                    return "";
                }
                return bAdapter.getAddress();
            }
        }
        return "";
    }

    private static String getBootTimeTag(final Context context) {
        // Estimates boot time as wall-clock time minus time since boot. For example, a current
        // time of 1000000 ms with 400000 ms elapsed gives "SE_600000".
        String result = "SE_" + (System.currentTimeMillis() - SystemClock.elapsedRealtime());
        if (result.length() == 0) {
            result = "SC_" + System.currentTimeMillis();
        }
        return result;
    }

}
