/*
 * Static helpers for amount text: they parse an amount to a double while allowing a trailing dot,
 * detect a lone dot, and check the integer-part length and the number of decimal places.
 */
package com.garneren.business.ewallet.business.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AmountUtils {
    private static Map<String, String> cache = new HashMap<>();

    public static double parseAmount(String amount) {
        String amountText = amount.trim();
        if (TextUtils.isEmpty(amountText)) {
            return 0;
        } else if (amountText.contains(".") && amountText.lastIndexOf(".") == amountText.length() - 1) {
            amountText = amountText.substring(0, amountText.length() - 1);
        }

        if (TextUtils.isEmpty(amountText)){
            return 0;
        }

        // Any other malformed text makes parseDouble throw NumberFormatException.
        return Double.parseDouble(amountText);
    }

    public static boolean isDotOnly(CharSequence source) {
        String gstr = ".";
        String str = source.toString().trim();

        // True only when the trimmed text is exactly ".", for example " . ".
        if (gstr.equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 金额是否大于指定长度
     */
    public static boolean isAmountTooLarge(String input) {
        // 长度限制
        boolean flag = false;
        // Only the digits before the first dot count: "12345678.5" has index 8 and is too large,
        // while "1234567" is not.
        if (input.contains(".")) {
            int index = input.indexOf(".");
            if (index > 7) {
                flag = true;
            }
        } else {
            if (input.length() > 7) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 输入是否大于指定小数点位数
     */
    public static boolean hasMoreThanTwoDecimals(String input) {
        if (input.contains(".")) {
            // Counts the characters after the first dot: "1.234" gives 5 - 1 - 1 = 3, so the
            // result is true, while "1.23" gives 2.
            int index = input.length() - input.indexOf(".") - 1;
            if (index > 2) {
                return true;
            }
        }
        return false;
    }
}
