package com.garneren.lib.pay.client;

import android.app.Activity;
import android.app.Application;

import com.garneren.lib.pay.portal.PaymentLauncher;

import java.util.HashMap;

/**
 * The pay SDK as a service object: init hands the config map to {@link PaymentLauncher#initSdk},
 * open starts a payment of one type for the user through {@link PaymentLauncher#launchPayment}.
 */
public class PayClient {

    public void init(Application application, HashMap<String, String> config) {
        PaymentLauncher.initSdk(application, config);
    }

    public void open(Activity activity, String payType, String userId, String mobile) {
        PaymentLauncher.launchPayment(activity, payType, userId, mobile);
    }
}
