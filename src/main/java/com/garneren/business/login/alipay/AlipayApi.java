package com.garneren.business.login.alipay;

import com.garneren.business.login.alipay.bean.AuthInfoParam;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.v;

import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.x;

public interface AlipayApi {

    /**
     * Callers pass the full URL from UrlManager and the current user token.
     */
    @o()
    v<BaseV2Resp<String>> requestAuthInfo(@x String url, @i(value = "token") String token, @retrofit2.b.a_2 AuthInfoParam body);
}
