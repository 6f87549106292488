/*
 * Year-month helpers: parse a "-" or "/" separated year-month into a pair, format a pair with a
 * zero-padded month, build a list of formatted months stepping forward or backward, and read the
 * current year and one-based month.
 */
package com.garneren.business.ewallet.business.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MonthUtils {

    public static int[] parseYearMonth(String yearMonth) {
        // The preset pair is kept for any part that fails to parse; text with no separator sets
        // the year and then fails on the month, so the preset month remains.
        int[] month = {2019, 6};
        try {
            String[] ym = yearMonth.split("-");
            month[0] = Integer.parseInt(ym[0]);
            month[1] = Integer.parseInt(ym[1]);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                String[] ym2 = yearMonth.split("/");
                month[0] = Integer.parseInt(ym2[0]);
                month[1] = Integer.parseInt(ym2[1]);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return month;
    }

    public static String formatYearMonth(int year, int month) {
        // Months below 10 get a leading zero, so month 3 becomes "-03".
        return year + "-" + (month > 9 ? month : "0" + month);
    }

    public static List<String> getMonthSeries(int year, int month, int length, String format) {
        // Calendar months are zero-based, so month - 1 is used, starting on day 1.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        return buildMonthList(calendar, length, format);
    }

    /**
     * Returns the start month plus |length| more, so length 0 gives one entry and length -2 gives
     * the start and the two earlier months in descending order; the calendar passed in is moved
     * along.
     */
    public static List<String> buildMonthList(GregorianCalendar calendar, int length, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String first = dateFormat.format(calendar.getTime());
        List<String> items = new ArrayList<>();
        items.add(first);

        // 正数向后、负数向前逐月推算
        int step = length > 0 ? 1 : -1;
        for (int i = 0; i < Math.abs(length); i++) {
            calendar.add(Calendar.MONTH, step);
            items.add(dateFormat.format(calendar.getTime()));
        }

        return items;
    }

    public static int[] getCurrentYearMonth() {
        int[] ym = new int[2];
        GregorianCalendar calendar = new GregorianCalendar();
        ym[0] = calendar.get(Calendar.YEAR);
        // The + 1 converts the calendar's zero-based month to the usual 1 to 12 range.
        ym[1] = calendar.get(Calendar.MONTH) + 1;
        return ym;
    }
}
