/*
 * Retrofit declaration of the card endpoints, all POST, each returning a Single of the BaseV2Resp
 * envelope. Every call except the config list sends the user token as a "token" header, and body
 * parameters are serialised from the given request objects.
 */
package com.garneren.lib.ecardbag.net;

import com.garneren.lib.ecardbag.net.request.BindCardRequest;
import com.garneren.lib.ecardbag.net.request.CredentialRequest;
import com.garneren.lib.ecardbag.net.request.IdentifierListRequest;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.ecardbag.net.resq.UnLoginEcardInfoResq;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface EcardApi {
    @POST("api/platform/ecard/relationList")
    Single<BaseV2Resp<RelationListResq>> getRelationList(@Header("token") String token);

    @POST("api/platform/ecard/addList")
    Single<BaseV2Resp<NotBindListResq>> getAddList(@Header("token") String token);

    @POST("api/platform/ecard/list")
    Single<BaseV2Resp<EcardInfoResq>> getEcardList(@Header("token") String token);

    /**
     * This is the only call without a token header.
     */
    @POST("api/platform/ecard/configList")
    Single<BaseV2Resp<UnLoginEcardInfoResq>> getUnLoginEcardList();

    /**
     * Takes one IdentifierItem as the body, while sort sends the whole IdentifierListRequest.
     */
    @POST("api/platform/ecard/detail")
    Single<BaseV2Resp<EcardDetailResq>> getEcardDetail(@Header("token") String token, @Body IdentifierListRequest.IdentifierItem request);

    @POST("api/platform/ecard/sort")
    Single<BaseV2Resp<Object>> sortEcard(@Header("token") String token, @Body IdentifierListRequest request);

    /**
     * Remove uses a CredentialRequest body and authorize a BindCardRequest; like sort, both yield
     * an Object payload with no declared type.
     */
    @POST("api/platform/ecard/remove")
    Single<BaseV2Resp<Object>> removeEcard(@Header("token") String token, @Body CredentialRequest request);

    @POST("api/platform/ecard/authorize")
    Single<BaseV2Resp<Object>> authorizeEcard(@Header("token") String token, @Body BindCardRequest request);
}
