/*
 * Identifies the device's ROM family by probing vendor system properties through the getprop
 * command. The first result is kept in static fields. isRom runs the probe on the first call only,
 * then compares the cached name with the requested one.
 */
package com.garneren.lib.search.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * This stays null until the first isRom call, which always assigns it. Later calls skip the
     * probing.
     */
    private static String romName = null;
    private static String romVersion = null;

    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isRom(String name) {
        if (romName != null) {
            return romName.equals(name);
        } else {
            // Properties are tried in a fixed order and the first non-empty one wins. For example,
            // if the MIUI property is empty but the EMUI one has a value, romName becomes "EMUI",
            // isRom("EMUI") returns true and isFlyme() returns false.
            romVersion = getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(romVersion)) {
                romName = "MIUI";
            } else {
                romVersion = getSystemProperty("ro.build.version.emui");
                if (!TextUtils.isEmpty(romVersion)) {
                    romName = "EMUI";
                } else {
                    romVersion = getSystemProperty("ro.build.version.opporom");
                    if (!TextUtils.isEmpty(romVersion)) {
                        romName = "OPPO";
                    } else {
                        romVersion = getSystemProperty("ro.vivo.os.version");
                        if (!TextUtils.isEmpty(romVersion)) {
                            romName = "VIVO";
                        } else {
                            romVersion = getSystemProperty("ro.smartisan.version");
                            if (!TextUtils.isEmpty(romVersion)) {
                                romName = "SMARTISAN";
                            } else {
                                // No vendor property was found, so the build display string is
                                // searched case-insensitively for the Flyme marker instead.
                                romVersion = Build.DISPLAY;
                                if (romVersion.toUpperCase().contains("FLYME")) {
                                    romName = "FLYME";
                                } else {
                                    romVersion = "unknown";
                                    // As the last fallback, the upper-cased manufacturer becomes
                                    // the name, so isRom can also match manufacturer names.
                                    romName = Build.MANUFACTURER.toUpperCase();
                                }
                            }
                        }
                    }
                }
            }

            return romName.equals(name);
        }
    }

    /**
     * 通过getprop读取系统属性，读取失败返回null
     */
    public static String getSystemProperty(String propName) {
        BufferedReader input = null;
        String version = null;

        try {
            // Runs getprop in a child process and reads only the first line of its output. A null
            // result from readLine is returned as null, and the callers' isEmpty checks treat that
            // and an empty line alike.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            version = line;
        } catch (IOException e) {
            Log.e("RomTag", "Unable to read prop " + propName, e);
        } catch (Exception e) {
            Log.e("RomTag", "Unable to read prop " + propName, e);
        } finally {
            // The finally block closes the reader on every path where it was opened, including
            // when the read throws.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return version;
    }
}
