/*
 * Wraps the payment SDK for one paf configuration. Setup copies the config fields into a string
 * map keyed like the JSON and passes it to PaymentLauncher. startPay then launches a payment for
 * one of the configured payment types with the current user's id and mobile number.
 */
package com.garneren.business.paservice.service;

import android.app.Activity;
import android.app.Application;

import com.garneren.business.paservice.config.ServiceConfig.PafConfig;
import com.garneren.business.paservice.user.UserInfoProvider;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.pay.portal.PaymentLauncher;

import java.util.HashMap;

/**
 * The pay SDK (PaymentLauncher) is initialised in the constructor.
 */
public class PafService {
    private PafConfig pafConfig;
    private UserInfoProvider userInfo;

    PafService(PafConfig pafConfig, UserInfoProvider userInfo) {
        this.pafConfig = pafConfig;
        this.userInfo = userInfo;
        initPaySdk(AppProxy.getInstance().getApplication());
    }

    private PafService initPaySdk(Application application) {
        // Keys match the JSON names in PafConfig; needInit and pafTypes are not passed to the SDK,
        // and a missing config value is stored as null.
        HashMap<String, String> payConfig = new HashMap<>();
        payConfig.put("CITY_ID", pafConfig.cityId);
        payConfig.put("CITY_NAME", pafConfig.cityName);
        payConfig.put("WX_APP_ID", pafConfig.wxAppId);
        payConfig.put("APP_ID", pafConfig.appId);
        payConfig.put("FRONT_TEXT", pafConfig.frontText);
        payConfig.put("MERCHANT_CRYPT_KEY", pafConfig.merchantCryptKey);
        payConfig.put("MERCHANT_NO", pafConfig.merchantNo);
        payConfig.put("PRODUCT_ID", pafConfig.productId);
        payConfig.put("ENVIRONMENT", pafConfig.environment);
        payConfig.put("GROUP_ID", pafConfig.groupId);
        payConfig.put("DEBUG_URL", pafConfig.debugUrl);
        payConfig.put("SUB_APP_ID", pafConfig.subAppId);
        payConfig.put("HOST_MERCHANT_NO", pafConfig.hostMerchantNo);

        PaymentLauncher.initSdk(application, payConfig);
        return this;
    }

    /**
     * pafTypeIndex selects from pafConfig.pafTypes, and an out-of-range index returns without
     * effect: with pafTypes ["A","B"], index 1 launches "B", while 2 or -1 does nothing.
     */
    public void startPay(Activity activity, int pafTypeIndex) {
        if (pafTypeIndex < 0) {
            return;
        }
        // If pafType was absent from the JSON, pafTypes is null and size() throws here.
        if (pafTypeIndex >= pafConfig.pafTypes.size()) {
            return;
        }

        // User id and mobile number are read from the provider at call time.
        PaymentLauncher.launchPayment(activity, pafConfig.pafTypes.get(pafTypeIndex), userInfo.getUserId(),
                userInfo.getMobileNo());
    }

}
