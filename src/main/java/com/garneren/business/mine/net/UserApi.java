/*
 * Retrofit endpoints for the signed-in user's data. Each sends the token as a header and returns a
 * Single wrapping a BaseV2Resp envelope.
 */
package com.garneren.business.mine.net;

import com.garneren.business.mine.bean.CreditInfo;
import com.garneren.business.mine.params.UserInfoParam;
import com.garneren.business.mine.resp.HeadImgResp;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用户信息相关接口
 *
 */
public interface UserApi {
    @POST("api/auth/user/updateUserInfo")
    Single<BaseV2Resp<VoidObject>> updateUserInfo(
            @Header("token") String token,
            @Body UserInfoParam userInfoParam);

    /**
     * Multipart request: "jsonData" is a text part, and the file part carries its own form name
     * and filename inside the MultipartBody.Part.
     */
    @Multipart
    @POST("api/auth/user/userHeadImg")
    Single<BaseV2Resp<HeadImgResp>> uploadUserHeadImg(
            @Header("token") String token, @Part("jsonData") RequestBody jsonData, @Part MultipartBody.Part file);

    /**
     * The body is typed Object, so any value the converter can serialise is accepted.
     * CreditRepository passes a bare new Object().
     */
    @POST("api/platform/qianhai/myCredit")
    Single<BaseV2Resp<CreditInfo>> getMyCredit(@Header("token") String token, @Body Object jsonData);
}
