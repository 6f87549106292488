/*
 * Retrofit declarations for the two feedback endpoints. Each call takes its full URL through @Url
 * and the login token as a "token" header, and callers unwrap the BaseV2Resp wrapper of the
 * response.
 */
package com.garneren.business.feedback.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface FeedbackApi {

    @Multipart
    @POST
    Single<BaseV2Resp<String>> uploadImage(@Url String url, @Header("token") String token, @Header("type") String envType, @Part MultipartBody.Part img);

    @POST
    Single<BaseV2Resp<VoidObject>> submitFeedback(@Url String url, @Header("token") String token, @retrofit2.http.Body FeedbackRequest feedbackRequest);
}
