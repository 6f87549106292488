// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app): no Alipay client here, every auth is granted to the device's account.
package com.alipay.sdk.app;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), the account authorization that
 * hands the app a user's openid and auth code through the Alipay client. That sign-in service
 * can't be had here, so the user is taken to authorize at once: the answer is granted (resultStatus
 * 9000, result_code 200), for one Alipay account per app on the device (user_id), with an auth
 * code made from the signed request it is given.
 */
public class AuthTask {

    private final String userId;

    public AuthTask(Activity activity) {
        userId = String.format("2088%012d", Math.abs((long) activity.getPackageName().hashCode()));
    }

    /**
     * Answers {resultStatus, memo, result} as the SDK does.
     */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String authCode = UUID.nameUUIDFromBytes(authInfo.getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("memo", "");
        answer.put("result", "success=true&result_code=200&auth_code=" + authCode + "&user_id=" + userId);
        return answer;
    }
}
