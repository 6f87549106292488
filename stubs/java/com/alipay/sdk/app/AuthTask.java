// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app): no Alipay client here, every auth ends unauthorized.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), the account authorization that
 * hands the app a user's openid and auth code through the Alipay client. That sign-in service
 * can't be had here: no Alipay client is on the device, so every auth ends as the SDK reports a
 * user who did not authorize (resultStatus 6001, no result).
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Answers {resultStatus, memo, result} as the SDK does.
     */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户取消");
        answer.put("result", "");
        return answer;
    }
}
