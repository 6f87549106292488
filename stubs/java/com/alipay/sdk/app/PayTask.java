// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay client here, every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which pays an order string through
 * the Alipay client. That payment service can't be had here: no Alipay client is on the device,
 * so every payment ends unpaid, as the SDK reports a payment the user left (resultStatus 6001);
 * only a test may have it report one paid.
 */
public class PayTask {

    /** Only tests set this: the Alipay client then reports each payment done (resultStatus 9000). */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /**
     * Answers {resultStatus, memo, result} as the SDK does.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (paidForTests) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
            answer.put("result", "");
            return answer;
        }
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户中途取消");
        answer.put("result", "");
        return answer;
    }
}
