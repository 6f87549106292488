/*
 * Holds process-wide settings for custom statistics in static fields: init records the application
 * context and the report data, the setters record where and how often to upload, and
 * isReportEnabled combines the two. getContext and getReportData return null until init has run,
 * and isInit tells whether it has. Options is a separate immutable pair of URL and interval.
 */
package com.garneren.lib.statistics.custom;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.reportdata.ReportData;

/**
 * 自定义统计的全局配置：上下文与上报数据由 init 给出，上报地址与间隔由 Options 给出
 */
public final class PAConfigure {

    /**
     * 未设置上报间隔时，每 60 秒上传一次
     */
    private static final long DEFAULT_REPORT_INTERVAL = 60 * 1000L;

    /**
     * Holds the application context (see init), so this static field does not keep an activity
     * alive.
     */
    private static Context context;
    private static ReportData reportData;
    private static String reportUrl;
    private static long reportInterval = DEFAULT_REPORT_INTERVAL;

    private PAConfigure() {
    }

    public static void init(Context context, ReportData reportData) {
        // getApplicationContext keeps a short-lived context out of the static field; a null
        // context throws here.
        PAConfigure.context = context.getApplicationContext();
        PAConfigure.reportData = reportData;
    }

    public static boolean isInit() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static ReportData getReportData() {
        return reportData;
    }

    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    /**
     * @param interval 毫秒；不大于 0 时不定时上报
     */
    public static void setReportInterval(long interval) {
        reportInterval = interval;
    }

    public static long getUploadInterval() {
        return reportInterval;
    }

    /**
     * 给了上报地址和正的上报间隔时才上报
     */
    public static boolean isReportEnabled() {
        // Both conditions are needed: with a URL set and an interval of 60000 this is true; an
        // empty URL or an interval of 0 gives false.
        return !TextUtils.isEmpty(reportUrl) && reportInterval > 0;
    }

    /**
     * 记录存下后不立即上传，由 ReportService 按上报间隔上传
     */
    public static boolean isUploadImmediately() {
        return false;
    }

    public static class Options {

        private final String reportUrl;
        private final long reportInterval;

        public Options(String reportUrl, long reportInterval) {
            this.reportUrl = reportUrl;
            this.reportInterval = reportInterval;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public long getReportInterval() {
            return reportInterval;
        }
    }
}
