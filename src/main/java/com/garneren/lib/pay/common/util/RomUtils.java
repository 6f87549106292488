/*
 * Identifies the device's ROM once and caches its name and version in static fields, then answers
 * name checks against that cache. Detection probes system properties in a fixed order through a
 * getprop subprocess. It then falls back to the build display string for Flyme, and finally to the
 * upper-cased manufacturer. It also exposes the raw property reader and a product-name check for
 * one model.
 */
package com.garneren.lib.pay.common.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * Null until the first isRom call fills it; after that every call compares against the cached
     * value without running getprop again.
     */
    private static String romName;
    private static String romVersion;

    //Flyme标识：FLYME
    public static boolean isFlyme() {
        return isRom("FLYME");
    }

    public static boolean isRom(String romName) {
        // The comparison is case-sensitive and cached names are upper case, so "FLYME" matches but
        // "Flyme" does not.
        if (RomUtils.romName != null) {
            return RomUtils.romName.equals(romName);
        }

        //MIUI
        RomUtils.romVersion = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(RomUtils.romVersion)) {
            RomUtils.romName = "MIUI";
        } else {
            RomUtils.romVersion = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(RomUtils.romVersion)) {
                RomUtils.romName = "EMUI";
            } else {
                RomUtils.romVersion = getSystemProperty("ro.build.version.opporom");
                //oppo
                if (!TextUtils.isEmpty(RomUtils.romVersion)) {
                    RomUtils.romName = "OPPO";
                } else {
                    RomUtils.romVersion = getSystemProperty("ro.vivo.os.version");
                    //vivo
                    if (!TextUtils.isEmpty(RomUtils.romVersion)) {
                        RomUtils.romName = "VIVO";
                    } else {
                        RomUtils.romVersion = getSystemProperty("ro.smartisan.version");
                        if (!TextUtils.isEmpty(RomUtils.romVersion)) {
                            RomUtils.romName = "SMARTISAN";
                        } else {
                            RomUtils.romVersion = Build.DISPLAY;
                            //魅族
                            if (RomUtils.romVersion.toUpperCase().contains("FLYME")) {
                                RomUtils.romName = "FLYME";
                            } else {

                                // Version becomes Build.UNKNOWN and the name is the manufacturer
                                // upper-cased, so a manufacturer value of "acme" yields "ACME".
                                RomUtils.romVersion = Build.UNKNOWN;
                                RomUtils.romName = Build.MANUFACTURER.toUpperCase();
                            }
                        }
                    }

                }
            }
        }
        return RomUtils.romName.equals(romName);
    }

    /**
     * 获得属性
     */
    public static String getSystemProperty(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            // Runs getprop as a separate process for each lookup, so each uncached detection can
            // start up to five processes.
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // Only the first output line is read; it is null if the process printed nothing. An
            // IOException from exec or from reading returns null instead.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static boolean isMeizu15() {
        return "meizu_15_CN".equals(Build.PRODUCT);
    }

}
