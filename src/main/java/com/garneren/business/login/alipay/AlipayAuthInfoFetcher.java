/*
 * Requests the Alipay auth info string from the server through AlipayApi, using the full URL from
 * UserConfig and the current user token read at call time. NetworkResultTransformer turns the
 * wrapped response into the bare String. The call runs on the io scheduler, and results arrive on
 * the main thread.
 */
package com.garneren.business.login.alipay;

import com.garneren.business.login.alipay.bean.AuthInfoParam;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.userbase.user.config.UserConfig;
import com.garneren.lib.userbase.user.net.transformer.NetworkResultTransformer;

import io.reactivex.Single;

public class AlipayAuthInfoFetcher {

    public static Single<String> getAuthInfo(AuthInfoParam body) {
        String url = UserConfig.getInstance().getFullUrl("/api/platform/thirdUser/getAilAuthRequestInfo");
        NetworkResultTransformer<String> transformer = NetworkResultTransformer.create();
        return ApiGenerator.createApi(AlipayApi.class).requestAuthInfo(url, AppProxy.getInstance().getUserManager().getToken(),body)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
