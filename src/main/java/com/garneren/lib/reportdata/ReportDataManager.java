/*
 * Process-wide registry of ReportData configurations. register files each one under its key, or as
 * the default when the key is empty. Every getter resolves a key through findData and applies its
 * own fallback when nothing matches.
 */
package com.garneren.lib.reportdata;

import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.search.util.DeviceUtils;

import java.util.HashMap;

public class ReportDataManager {

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization guarantees a single instance.
     */
    private static final class Holder {
        public static final ReportDataManager instance = new ReportDataManager();
    }

    public static ReportDataManager getInstance() {
        return Holder.instance;
    }

    public ReportData defaultData;
    public HashMap<String, ReportData> dataMap = new HashMap<>();

    private ReportDataManager() {
    }

    public String getAppId(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.getAppId() : null;
    }

    public String getChannel(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.getChannel() : null;
    }

    public String getUrl(String key) {
        ReportData reportData = findData(key);
        String url = reportData != null ? reportData.getUrl() : null;
        // An empty or missing url falls back to the relative path "/dataCollected", for example
        // when neither the key nor a default is registered.
        return TextUtils.isEmpty(url) ? "/dataCollected" : url;
    }

    public String getHost(String key) {
        ReportData reportData = findData(key);
        String host = reportData != null ? reportData.getHost() : null;
        // An empty host falls back to the host from AppProxy, and an empty device id below falls
        // back to DeviceUtils.
        return TextUtils.isEmpty(host) ? AppProxy.getInstance().getHost() : host;
    }

    public String getAppKey(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.getAppKey() : null;
    }

    public String getDeviceId(String key) {
        ReportData reportData = findData(key);
        String deviceId = reportData != null ? reportData.getDeviceId() : null;
        return TextUtils.isEmpty(deviceId) ? DeviceUtils.getDeviceId(AppProxy.getInstance().getContext()) : deviceId;
    }

    public String getToken(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.getToken() : null;
    }

    public String getUserId(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.getUserId() : null;
    }


    public int getReportType(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.getReportType() : 1;
    }

    public boolean isUploadEnabled(String key) {
        ReportData reportData = findData(key);
        return reportData != null ? reportData.isUploadEnabled() : true;
    }

    /**
     * Looks up the key first and falls back to defaultData. With "a" registered and a default D,
     * findData("b") and findData(null) both give D; without a default they give null.
     */
    private ReportData findData(String key) {
        ReportData reportData = null;
        if (!TextUtils.isEmpty(key)) {
            reportData = dataMap.get(key);
        }
        if (reportData == null) {
            reportData = defaultData;
        }
        return reportData;
    }

    /**
     * A later registration with the same key, or a second one with an empty key, replaces the
     * earlier entry; null is ignored.
     */
    public void register(ReportData reportData) {
        if (reportData != null) {
            if (TextUtils.isEmpty(reportData.getKey())) {
                defaultData = reportData;
            } else {
                dataMap.put(reportData.getKey(), reportData);
            }
        }

    }
}
