/*
 * Static entry points that build the Retrofit API, send the token and unwrap the reply, so callers
 * get either the payload or an error from the Single.
 */
package com.garneren.business.moreservice.all.api;

import com.garneren.business.moreservice.all.data.ServiceDetailsResponse;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * 用户自定义的“我的服务”在服务端的存取（需登录，带 token）。
 */
public class MoreServiceRepository {

    public static Single<ServiceDetailsResponse> queryServiceDetails() {
        // The query has nothing to filter by, so its body is an empty map.
        return ApiGenerator.createApi(MoreServiceApi.class)
                .queryServiceDetails(token(), new HashMap<String, Object>())
                .compose(RespV2Transformer.<ServiceDetailsResponse>newInstance());
    }

    public static Single<Object> saveServiceDetails(String serviceDetails, long updateTime) {
        Map<String, Object> body = new HashMap<>();
        body.put("serviceDetails", serviceDetails);
        body.put("updateTime", updateTime);
        // The empty reply payload is cast to Object, so callers only wait for success or error.
        return ApiGenerator.createApi(MoreServiceApi.class)
                .saveServiceDetails(token(), body)
                .compose(RespV2Transformer.<VoidObject>newInstance())
                .cast(Object.class);
    }

    private static String token() {
        String token = AppProxy.getInstance().getUserManager().getToken();
        // A missing token becomes an empty string, so the header is always given a value.
        return token == null ? "" : token;
    }
}
