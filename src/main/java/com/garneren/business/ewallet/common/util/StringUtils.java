/*
 * Stateless text helpers: fen amounts to yuan strings, timestamp formatting, masking, and format
 * checks for phone, bank card and ID numbers. Each check pairs a regex shape test with a checksum
 * where one applies, and returns false for null or mismatched input instead of throwing.
 */
package com.garneren.business.ewallet.common.util;

import com.garneren.lib.pay.common.util.NetworkUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 钱包的文本工具：金额（分 → 元）、日期、姓名/手机号打码、卡号/手机号/身份证号校验。
 */
public final class StringUtils {

    /**
     * Exactly eleven digits, the first being 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{16,19}$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 以分为单位的金额转成元，保留 scale 位小数（四舍五入），如 (12345, 2) → "123.45"。
     */
    public static String formatAmount(double fen, int scale) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 12345.0 fen becomes
        // exactly 123.45 before rounding. With scale 0 it gives "123"; 12350 with scale 0 gives
        // "124".
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 毫秒时间 → "yyyy-MM-dd HH:mm:ss"；0 或负数为 ""。
     */
    public static String formatDate(long millis) {
        if (millis <= 0) {
            return "";
        }
        // A new formatter is built on each call because SimpleDateFormat keeps internal state and
        // is not thread-safe; the output uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 服务端的 "yyyyMMddHHmmss" 时间 → "yyyy-MM-dd HH:mm:ss"；其他格式原样返回。
     */
    public static String formatTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            // A string that fails to parse lands in the catch and is returned unchanged.
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 姓名打码：只留最后一个字，如 "张三丰" → "**丰"。
     */
    public static String formatName(String name) {
        // Null, empty and one-character names are returned as given; "张三" gives "*三".
        if (isEmpty(name) || name.length() < 2) {
            return name;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < name.length() - 1; i++) {
            masked.append('*');
        }
        return masked.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 手机号打码：前 3 后 4，如 "13812345678" → "138****5678"；不足 7 位原样返回。
     */
    public static String maskPhone(String phone) {
        if (isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 末尾 count 个字符（卡号尾号）；不足时整串。
     */
    public static String lastChars(String text, int count) {
        if (isEmpty(text) || text.length() <= count) {
            // Null comes back as "" here, while formatName and maskPhone pass null through
            // unchanged.
            return text == null ? "" : text;
        }
        return text.substring(text.length() - count);
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 16 到 19 位数字，且通过 Luhn 校验。
     */
    public static boolean isBankCardNumber(String cardNo) {
        if (cardNo == null || !BANK_CARD.matcher(cardNo).matches()) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Luhn from the right: every second digit, starting with the second from the end, is
        // doubled, and 9 is subtracted when the result exceeds 9 (7 becomes 14, then 5). The total
        // must end in 0.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * 15 位，或 18 位且末位校验码正确的身份证号。
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        // Fifteen-digit numbers pass on the regex alone, with no checksum.
        if (idCard.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The first 17 digits are weighted by ID_WEIGHTS, and the sum mod 11 picks the expected
        // last character from ID_CHECK. A lowercase x is compared as X.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK[sum % 11];
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected();
    }
}
