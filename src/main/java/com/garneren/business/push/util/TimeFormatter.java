/*
 * Turns a timestamp into a label relative to now: "今天 H:mm" for today, "昨天 H:mm" for yesterday,
 * "MM-dd HH:mm" for other days this year and "yyyy-MM-dd HH:mm" for other years.
 */
package com.garneren.business.push.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * The argument is used directly as epoch milliseconds, so a value in seconds would land in
     * early 1970.
     */
    public static String formatTime(long seconds) {

        // 目标日期
        Calendar cal = Calendar.getInstance();
        long milliSeconds = seconds;
        cal.setTimeInMillis(milliSeconds);
        int targetYear = cal.get(Calendar.YEAR);
        // The hour is not zero-padded while the minute is, so 9:05 prints as "9:05".
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int targetDay = cal.get(Calendar.DAY_OF_YEAR);

        // 当前日期
        Calendar cal_now = Calendar.getInstance();
        cal_now.setTimeInMillis(System.currentTimeMillis());
        int year = cal_now.get(Calendar.YEAR);
        int day = cal_now.get(Calendar.DAY_OF_YEAR);

        if (year - targetYear != 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(milliSeconds));
        }else {
            // Day-of-year difference within one year. A target of Dec 31 when now is Jan 1 differs
            // by year and gets the full date, not "昨天". A future time gives a negative distance
            // and falls through to MM-dd.
            int distance = day - targetDay;
            StringBuilder sb = new StringBuilder();
            if (distance == 0) {
                sb.append("今天 ")
                        .append(hour).append(":");
                //分钟小于10，则2位时间用0补齐
                if (minute < 10) {
                    sb.append("0");
                }
                sb.append(minute);
                return sb.toString();
            } else if (distance == 1) {
                sb.append("昨天 ")
                        .append(hour).append(":");
                //分钟小于10，则2位时间用0补齐
                if (minute < 10) {
                    sb.append("0");
                }
                sb.append(minute);
                return  sb.toString();
            } else {
                return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(milliSeconds));
            }
        }
    }
}
