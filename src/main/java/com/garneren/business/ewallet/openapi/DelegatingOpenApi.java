/*
 * Singleton holding the wallet's host configuration. init stores the application, channel code and
 * analytics listener, and writes the member and user ids into UserSession; setMember later
 * replaces those ids. PayManager stores each payment's callback here, where the pay flow reads it.
 * The getters return null until init, or a pay call for the callback, has run.
 */
package com.garneren.business.ewallet.openapi;

import android.app.Application;
import android.content.Context;

import com.garneren.business.ewallet.callback.PayCallback;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.pay.common.PayCommonConfig;

import java.util.Map;

/**
 * 钱包对外的入口配置：应用实例、微信 AppId（channelCode）、当前支付的结果回调与埋点监听。
 */
public class DelegatingOpenApi {

    /**
     * 埋点监听，由接入方提供。
     */
    public interface EventListener {
        void onEvent(String eventId, String label, Map<String, String> attributes);

        void onPageStart(String pageName);

        void onPageEnd(String pageName);

        void onResume(Context context);

        void onPause(Context context);
    }

    private static final DelegatingOpenApi INSTANCE = new DelegatingOpenApi();

    private Application application;
    private String channelCode;
    private PayCallback payCallback;
    private EventListener eventListener;

    public static DelegatingOpenApi getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时调用：记下应用与微信 AppId，初始化支付公共配置，会员号/用户号写入 UserSession。
     */
    public void init(Application application, String channelCode, String memberNo, String userId,
                     EventListener eventListener, boolean debug) {
        this.application = application;
        this.channelCode = channelCode;
        this.eventListener = eventListener;
        PayCommonConfig.getInstance().init(application, debug);
        UserSession.getInstance().setPhoneNumber(memberNo);
        UserSession.getInstance().setUserId(userId);
    }

    /**
     * 接入方登录 / 退出及用户资料变更时调用：会员号（手机号）、用户号与实名姓名，均为 null 时清除会员。
     */
    public void setMember(String memberNo, String userId, String name) {
        // clearMember runs before the setters, so the three values below are written into a
        // cleared session.
        UserSession.getInstance().clearMember();
        UserSession.getInstance().setPhoneNumber(memberNo);
        UserSession.getInstance().setUserId(userId);
        UserSession.getInstance().setName(name);
    }

    public Application getApplication() {
        return application;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Package-private; PayManager.pay sets it, and each call replaces the previous callback.
     */
    void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public EventListener getEventListener() {
        return eventListener;
    }
}
