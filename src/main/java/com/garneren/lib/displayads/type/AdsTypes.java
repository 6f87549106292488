/*
 * Static conversions between int ad types and string codes, plus a range check on types.
 */
package com.garneren.lib.displayads.type;

import android.util.Log;

import java.util.regex.Pattern;

public class AdsTypes {

    /**
     * Types 0 to 2 map to fixed codes; any other int logs an error and returns "none".
     */
    public static String typeToCode(int type) {
        switch (type) {
            case 0:
                return "sy";
            case 1:
                return "zw";
            case 2:
                return "sh";
            default:
                Log.e("PASC POPUPADS", "not support type");
                return "none";
        }
    }

    /**
     * Only "1", "2" and "3" map to their own number; any other string gives 4, and a null code
     * throws, as a switch on a null String does.
     */
    public static int codeToType(String code) {
        switch (code) {
            case "1":
                return 1;
            case "2":
                return 2;
            case "3":
                return 3;
            default:
                return 4;
        }
    }

    public static boolean isValidType(int type) {
        // The int's decimal text must be exactly one digit from 0 to 3, so 3 passes while 10 and
        // -1 fail.
        return Pattern.compile("[0-3]").matcher(type+"").matches();
    }


}
