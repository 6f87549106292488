/*
 * Names files by the local calendar day of a timestamp, so every timestamp within one day maps to
 * the same yyyy-MM-dd name.
 */
package com.garneren.lib.reportdata.storage.naming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 按照日期的方式记录一天一个文件
 */

public class DateFileNamer implements FileNamer {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    public DateFileNamer() {
    }

    @Override
    public boolean isDailyRolling() {
        return true;
    }

    @Override
    public String getFileName(long timestamp) {
        SimpleDateFormat dateFormat = this.dateFormat.get();
        // Set on every call, so a change of the device time zone moves the day boundary.
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(timestamp));
    }

}
