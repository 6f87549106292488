package com.garneren.business.login.alipay.auth;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.garneren.business.login.alipay.auth.callback.AuthResultCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Runs the Alipay SDK's auth with the server-signed authInfo (off the main thread, as the SDK
 * needs) and reports the user's openid and auth code on the main thread. Anything but a granted
 * auth (resultStatus 9000, result_code 200) is reported with both empty.
 */
public class AlipayAuthHelper {

    private static final String STATUS_SUCCEEDED = "9000";
    private static final String RESULT_CODE_GRANTED = "200";

    public static void auth(final Activity activity, final String authInfo, final AuthResultCallback callback) {
        Single.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                return new AuthTask(activity).authV2(authInfo, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> answer) {
                        Map<String, String> result = parse(answer.get("result"));
                        if (STATUS_SUCCEEDED.equals(answer.get("resultStatus"))
                                && RESULT_CODE_GRANTED.equals(result.get("result_code"))) {
                            callback.onAuthResult(result.get("user_id"), result.get("auth_code"));
                        } else {
                            callback.onAuthResult("", "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onAuthResult("", "");
                    }
                });
    }

    /**
     * The SDK's result string "k1=v1&k2=v2" as a map.
     */
    private static Map<String, String> parse(String result) {
        Map<String, String> map = new HashMap<>();
        if (result != null) {
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
                }
            }
        }
        return map;
    }
}
