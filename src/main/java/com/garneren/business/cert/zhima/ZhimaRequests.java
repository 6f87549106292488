/*
 * Builds the two certification requests as Singles. Each one resolves its path to a full address,
 * reads the current token, creates the ZhimaApi client and unwraps the response. The address and
 * token are read when the method is called, not when the Single is subscribed, so a token
 * refreshed in between is not used.
 */
package com.garneren.business.cert.zhima;

import com.garneren.business.cert.zm.request.ZhimaCertRequest;
import com.garneren.business.cert.zm.request.ZhimaInitRequest;
import com.garneren.business.cert.zm.response.CertResultResp;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.userbase.user.config.UserConfig;
import com.garneren.lib.userbase.user.net.transformer.NetworkResultTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

public class ZhimaRequests {

  public static Single<InitInfoResp> getAliInitInfo(ZhimaInitRequest request) {
    String url = UserConfig.getInstance().getFullUrl("/api/platform/cert/getAliInitInfo ");
    String token = AppProxy.getInstance().getUserManager().getToken();
    NetworkResultTransformer transformer = NetworkResultTransformer.create();
    // The transformer turns the BaseV2Resp wrapper into its payload type, which is why the method
    // returns the bare response type; the network call runs on the io scheduler.
    return ApiGenerator
        .createApi(ZhimaApi.class)
        .getAliInitInfo(url, token, request)
        .compose(transformer)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }


  public static Single<CertResultResp> getAliCertResult(ZhimaCertRequest request) {
    String url = UserConfig.getInstance().getFullUrl("/api/platform/cert/getAliCertResult ");
    String token = AppProxy.getInstance().getUserManager().getToken();
    NetworkResultTransformer transformer = NetworkResultTransformer.create();
    return ApiGenerator
        .createApi(ZhimaApi.class)
        .getAliCertResult(url, token, request)
        .compose(transformer)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
