/*
 * Supplies the session's member number as a Single, used as the key for encrypting sensitive
 * fields.
 */
package com.garneren.business.ewallet.common.rx;

import com.garneren.business.ewallet.common.util.UserSession;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * 敏感字段（卡号、手机号、姓名、证件号）加密所用的密钥：当前会员号，服务端按请求里的会员号解密。
 * 没有会员号时失败。
 */
public final class ValueObservable {

    private ValueObservable() {
    }

    public static Single<String> fetchValue() {
        // fromCallable defers the read to each subscription, so every subscriber sees the session
        // value at that moment. A null or empty number ends the Single with IllegalStateException.
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                String memberNo = UserSession.getInstance().getPhoneNumber();
                if (memberNo == null || memberNo.isEmpty()) {
                    throw new IllegalStateException("no member");
                }
                return memberNo;
            }
        });
    }
}
