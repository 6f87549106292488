package com.pingan.pad.skyeye.data;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 分析统计入口.
 */
public final class SkyeyeApi {

    /**
     * 定义监听控制器.
     */
    private static TrackerDelegate tracker = TrackerFactory.createTracker();
    /**
     * Crash日志收集功能.
     */
    public static boolean crashReportEnabled;
    /**
     * 是否启用Page日志收集.
     */
    public static boolean pageTrackingEnabled;
    /**
     * 是否启用会话日志收集(Session日志收集).
     */
    public static boolean sessionTrackingEnabled;
    /**
     * 是否启用事件日志收集.
     */
    public static boolean eventTrackingEnabled;
    /**
     * 调试模式.
     */
    public static boolean debugEnabled;

    /**
     * 在Activity的Resume事件发生时调用.<br>
     * 适用于监控基于Activity的Resume事件.
     *
     * @param activity 监测的Activity.
     */
    @Deprecated
    public static void onPageStart(Activity activity) {
        tracker.onPageStart(activity);
    }

    /**
     * 在Activity的Pause事件发生时调用.<br>
     * 适用于监控基于Activity的Pause事件.
     *
     * @param activity 监测的Activity.
     */
    @Deprecated
    public static void onPageEnd(Activity activity) {
        tracker.onPageEnd(activity);
    }

    /**
     * 提交事件.
     *
     * @param context 上下文
     * @param eid     事件编号
     * @param label   事件标签.
     * @param data    数据.
     */
    public static void onEvent(Context context,
                               String eid,
                               String label,
                               Map<String, Object> data) {
        tracker.onEvent(context, eid, label, data);
    }
}
