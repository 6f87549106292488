/*
 * Feeds two reporting paths. report stamps a BaseInfo with time, session, location and user,
 * stores it through ReportManager's file storage, and uploads at once only when configured and
 * online. recordEvent instead builds a single EventInfo and hands it straight to ReportSender
 * without storing it. Both depend on PAConfigure: report reads its settings, and recordEvent
 * returns early unless it has been initialised.
 */
package com.garneren.lib.statistics.custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.base.util.DateUtils;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.log.Logger;
import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.reportdata.ReportDataManager;
import com.garneren.lib.reportdata.param.BaseInfo;
import com.garneren.lib.reportdata.param.EventInfo;
import com.garneren.lib.reportdata.net.ReportSender;
import com.garneren.lib.statistics.custom.session.SessionManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {

	/**
	 * Mutates the caller's object in place, so reportTime and sessionId are overwritten even if
	 * already set.
	 */
	public static void report(BaseInfo baseInfo) {
		if (baseInfo == null) {
			return;
		}
		baseInfo.reportTime = DateUtils.formatTime(System.currentTimeMillis());
		baseInfo.sessionId = SessionManager.getSessionId();
		// A null ReportData leaves the key null, and the same null key is then passed to the token
		// and user-id lookups.
		String configKey = null;
		ReportData reportData = PAConfigure.getReportData();
		if (reportData != null) {
			configKey = reportData.getKey();
		}
		// Fields the caller already filled are kept. The lookup is used only when the value is
		// empty or null.
		if (TextUtils.isEmpty(baseInfo.longitudeLatitude)) {
			baseInfo.longitudeLatitude = ReportDataManager.getInstance().getToken(configKey);
		}

		if (TextUtils.isEmpty(baseInfo.userId)) {
			baseInfo.userId = ReportDataManager.getInstance().getUserId(configKey);
		}
		ReportManager.getInstance().saveInfo(baseInfo);
		// Otherwise the record waits in storage until a later upload, such as reportNow or
		// ReportService's timer.
		if (PAConfigure.isUploadImmediately() && NetworkUtils.isNetworkAvailable()) {
			ReportManager.getInstance().upload();
		}
	}

	/**
	 * Runs the full report path, then forces an upload whatever the immediate-upload setting or
	 * network state. A null baseInfo makes report return early, and no exception is thrown here.
	 */
	public static void reportNow(BaseInfo baseInfo) {
		report(baseInfo);
		Logger.e("traceId==" + baseInfo);
		ReportManager.getInstance().upload();
	}

	public static void recordEvent(final Context context, final String traceId, final String eventId, final String label, final String pagetype,
								   final Map<String, String> event, Map<String, Object> plusInfo, String longitudelatitude) {
		// Both guards drop the event silently apart from a log line.
		if (!PAConfigure.isInit()) {
			Logger.e("PascStats", "PAConfigure is not init!");
			return;
		}
		if (TextUtils.isEmpty(eventId)) {
			Logger.e("PascStats", "onEvent eventId is empty !");
			return;
		}

		EventInfo eventInfo = new EventInfo();
		eventInfo.eventId = eventId;
		eventInfo.traceId = traceId;
		eventInfo.label = label;
		eventInfo.pageType = pagetype;
		eventInfo.plusInfo = plusInfo;
		eventInfo.longitudeLatitude = longitudelatitude;
		// Uses a local-time text stamp from getCurrentTime, not DateUtils as report does.
		eventInfo.reportTime = getCurrentTime();
		// A null context leaves pageId unset rather than empty.
		if (context != null) {
			eventInfo.pageId = getPageName(context);
			Logger.d("PascStats", "pageId " + eventInfo.pageId);
		}

		// A non-empty event map is added to a copy of plusInfo, its entries winning on the same key.
		if (event != null && event.size() != 0) {
			Map<String, Object> map = plusInfo != null ? new HashMap<>(plusInfo) : new HashMap<String, Object>();
			map.putAll(event);
			eventInfo.setPlusInfo(map);
		}
		List<EventInfo> list = new ArrayList<>();
		list.add(eventInfo);
		// Sends a one-element list under the default data's app id, bypassing ReportManager
		// storage.
		ReportSender.sendEventsAndPages(ReportDataManager.getInstance().defaultData.getAppId(), list, null);
	}


	/**
	 * 获取页面名称
	 */
	private static String getPageName(Context context) {
		// For an Application context it asks ActivityManager for one running task and returns that
		// task's top activity class name. For an Activity it returns the activity's own class. Any
		// other context, or an empty task list, gives "".
		if (context instanceof Application) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
			if (runningTaskInfos == null || runningTaskInfos.isEmpty()) {
				return "";
			}
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
			ComponentName topActivity = runningTaskInfo.topActivity;
			//获得当前栈顶类名
			Logger.d("PascStats", "application class" + topActivity.getClassName());
			return topActivity.getClassName();
		} else if (context instanceof Activity) {
			Logger.d("PascStats", "activity class" + context.getClass().getName());
			return context.getClass().getName();
		} else {
			return "";
		}

	}

	/**
	 * Builds a new SimpleDateFormat on each call, so it can be used from any thread. The result is
	 * a 19-character "yyyy-MM-dd HH:mm:ss" string in the default time zone.
	 */
	public static String getCurrentTime() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(8);
        formatter.parse(dateString, pos);
		return dateString;
	}

}
