package com.garneren.business.cert.zhima;

import com.garneren.business.cert.zm.request.ZhimaCertRequest;
import com.garneren.business.cert.zm.request.ZhimaInitRequest;
import com.garneren.business.cert.zm.response.CertResultResp;
import com.garneren.business.cert.zm.response.InitInfoResp;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.v;

import retrofit2.b.a_2;
import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.x;

/**
 * Both calls take the endpoint URL and token as arguments. ZhimaRequests builds them from
 * ApiUrlConfig and UserSdk.
 */
public interface ZhimaApi {

  @o
  v<BaseV2Resp<InitInfoResp>> getAliInitInfo(@x String url,
      @i("token") String token, @a_2 ZhimaInitRequest zhimaInitRequest);

  @o
  v<BaseV2Resp<CertResultResp>> getAliCertResult(@x String url,
      @i("token") String token, @a_2 ZhimaCertRequest zhimaCertRequest);
}
