/*
 * Adapts IPascStatistics onto Umeng's MobclickAgent. initialize must run before events are sent:
 * it sets encryption and logging, calls UMConfigure.init, and selects the normal scenario type.
 * Every event overload narrows to one of three MobclickAgent calls, choosing by whether the label
 * is empty and whether params are null. A label with params is merged into a copied map under the
 * event ID as key. Location and page type are dropped. Pause and resume pass the caller's context
 * through unchanged.
 */
package com.garneren.lib.stats.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.statistics.IPascStatistics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengStatistics implements IPascStatistics{
    private Context context;
    /**
     * Never changed in this class, so encryption is always turned off during initialize.
     */
    private boolean encryptEnabled = false;

    public UmengStatistics(Context context){
        this.context = context;
    }

    public void initialize(String appKey, String channel, String pushSecret, boolean logEnabled) {
        // Encryption and logging are set before init so they are in force when UMConfigure.init
        // runs.
        UMConfigure.setEncryptEnabled(this.encryptEnabled);
        UMConfigure.setLogEnabled(logEnabled);
        UMConfigure.init(context, appKey, channel, 1, pushSecret);
        UMConfigure.setLogEnabled(logEnabled);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    // The flag is ignored; page collection is always automatic.
    public void configurePageTracking(boolean enabled){
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(this.context, eventId);
    }

    @Override
    public void onEvent(String eventId, String label) {
        // Empty or null labels fall back to the plain event call instead of sending an empty
        // label.
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(this.context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> params) {
        // Four cases: empty label goes without or with params, and a non-empty label goes alone or
        // merged into the params.
        if (TextUtils.isEmpty(label)) {
            if (params == null) {
                MobclickAgent.onEvent(context, eventId);
            } else {
                MobclickAgent.onEvent(context, eventId, params);
            }
        } else {
            if (params == null) {
                MobclickAgent.onEvent(context, eventId, label);
            } else {
                // The caller's map is copied so it is not modified. Example: eventId "share",
                // label "wechat", params {a=1} sends {a=1, share=wechat}. A params key equal to
                // the event ID is overwritten by the label.
                Map<String, String> eventParams = new HashMap<>(params);
                eventParams.put(eventId, label);
                MobclickAgent.onEvent(context, eventId, eventParams);
            }
        }
    }

    // Pages are collected by Umeng itself (PageMode.AUTO), so a tracked page adds nothing.
    @Override
    public void trackPage(Context context, String pagetype) {
    }

    // Umeng events carry no location or page type; they go as label and params.
    @Override
    public void onEvent(String eventId, String label, String longitudelatitude, String pagetype, Map<String, String> params) {
        onEvent(eventId, label, params);
    }

    @Override
    public void onEvent(String eventId, String label, String longitudelatitude, Map<String, String> params) {
        onEvent(eventId, label, params);
    }

    @Override
    public void onEvent(String eventId, Map<String, String> params) {
        // Null params degrade to a plain event rather than passing null to MobclickAgent.
        if (params == null) {
            MobclickAgent.onEvent(this.context, eventId);
        } else {
            MobclickAgent.onEvent(this.context, eventId, params);
        }
    }

    @Override
    public void onPause(Context context) {
        // Uses the caller's context, not the one stored at construction.
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
