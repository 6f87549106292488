/*
 * Connects the app to the car-owner plugin and opens its services for the current user. The
 * constructor starts a plugin init. A later dispatchService maps a service name to a type code,
 * makes sure init has succeeded, fetches a one-time code from the configured URL, then opens the
 * plugin with that code. The connected flag links these steps: either init callback sets it, and
 * while it is false every dispatch runs init again first.
 */
package com.garneren.business.paservice.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.garneren.business.paservice.config.ServiceConfig.CarOwnerConfig;
import com.garneren.business.paservice.net.NiceCarOwnerCodeRequest;
import com.garneren.business.paservice.user.UserInfoProvider;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.DeviceInfoUtils;
import com.garneren.lib.net.resp.BaseRespObserver;
import com.pingan.carowner.carplugin.CarPlugin;
import com.pingan.carowner.carplugin.CarPluginListener;
import com.pingan.carowner.carplugin.InitCallback;
import com.pingan.carowner.carplugin.event.CarPluginEvent;

import java.util.Map;

public class NiceCarOwnerService {
    private CarOwnerConfig config;
    private UserInfoProvider userInfo;

    private String channel;
    /**
     * Never reset to false, logout included, so once an init succeeds later dispatches go straight
     * to the code request.
     */
    private boolean connected = false;

    NiceCarOwnerService(CarOwnerConfig config, UserInfoProvider userInfo) {
        this.config = config;
        this.userInfo = userInfo;

        // Init starts during construction, which PaServiceManager performs on a computation
        // thread.
        initCarPlugin(AppProxy.getInstance().getApplication());
    }

    private NiceCarOwnerService initCarPlugin(Application application) {
        channel = config.channel;
        Map<?, ?> map = DeviceInfoUtils.getDeviceInfo(application);
        String deviceId = (String) map.get("deviceId");
        // On failure connected stays false, and the next dispatch retries init with the activity
        // as context.
        CarPlugin.init(application, channel, deviceId, new InitCallback() {
            @Override
            public void onSuccess() {
                connected = true;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        return this;
    }

    public void dispatchService(Activity activity, String serviceName) {
        // Only two names are recognised: chejiapinggu uses type "3" and nianjiandaiban uses "100";
        // any other name, null included, does nothing because equals is called on the literal.
        if ("chejiapinggu".equals(serviceName)) {
            ensureInitAndRun(activity, serviceName, "3");
        } else if ("nianjiandaiban".equals(serviceName)) {
            ensureInitAndRun(activity, serviceName, "100");
        }
    }

    public void ensureInitAndRun(final Activity activity, final String serviceName, final String type) {
        // When the constructor's init is still running or has failed, init is started again and
        // the request runs only from its success callback; if that init fails too, the dispatch
        // ends with no request.
        if (connected) {
            requestAndBind(activity, serviceName, type);
        } else {
            String deviceId = DeviceInfoUtils.getDeviceInfo(activity).get("deviceId");
            CarPlugin.init(activity, channel, deviceId, new InitCallback() {
                @Override
                public void onSuccess() {
                    connected = true;
                    requestAndBind(activity, serviceName, type);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * Mobile number and token come from the provider at call time, so they follow the current
     * login; the code is then requested and, on success, passed to CarPlugin.open.
     */
    public void requestAndBind(final Activity activity, final String serviceName, String type) {
        final String mobileNo = userInfo.getMobileNo();
        String token = userInfo.getToken();
        String deviceId = DeviceInfoUtils.getDeviceInfo(activity).get("deviceId");

        // Passed to CarPlugin.open; plugin events reach it but no action is taken on them.
        final CarPluginListener listener = new CarPluginListener() {
            @Override
            public void onEvent(CarPluginEvent event, Context context) {

            }
        };

        NiceCarOwnerCodeRequest.requestCode(config, mobileNo, deviceId, token, type)
                .subscribe(new BaseRespObserver<String>() {
                    @Override
                    public void onSuccess(String obj) {
                        // The success value is the code string, opened together with the channel,
                        // the service name and the mobile number captured above.
                        bindCarPlugin(obj);
                    }

                    public void bindCarPlugin(String code) {
                        CarPlugin.open(activity, channel, serviceName, mobileNo, code, listener);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * Only the plugin is logged out; connected keeps its value, so the next dispatch does not run
     * init again.
     */
    public void logout() {
        CarPlugin.logout();
    }
}
