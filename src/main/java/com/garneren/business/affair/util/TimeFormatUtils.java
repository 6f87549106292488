package com.garneren.business.affair.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /** A publishing time (epoch milliseconds) as its date, e.g. "2019-05-01". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
