/*
 * Declares the Retrofit address endpoints. Each is a POST that sends the session token in a
 * "token" header and its parameters as the request body. Each returns an RxJava Single of a
 * BaseV2Resp envelope. The area and address list queries send an EmptyRequest body. The update and
 * delete replies carry VoidObject, so callers learn only success or failure.
 */
package com.garneren.business.mine.net;

import com.garneren.business.mine.params.AddressEditParam;
import com.garneren.business.mine.params.AddressParam;
import com.garneren.business.mine.params.IdParam;
import com.garneren.business.mine.resp.AddAddressResp;
import com.garneren.business.mine.resp.CSAddressListResp;
import com.garneren.business.mine.resp.CSAreaListResp;
import com.garneren.business.mine.resp.EmptyRequest;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * AddressRepository builds this through ApiGenerator.createApi and applies RespV2Transformer to
 * unwrap the envelope.
 */
public interface AddressApi {

    /**
     * 获取区域列表
     */
    @POST("api/auth/area/getOrgAreaList")
    Single<BaseV2Resp<CSAreaListResp>> getOrgAreaList(
            @Header("token") String token,
            @Body EmptyRequest param
    );

    /**
     * 添加地址
     */
    @POST("api/auth/address/addNewUserAddress")
    Single<BaseV2Resp<AddAddressResp>> addNewAddress(
            @Header("token") String token,
            @Body AddressParam param
    );

    /**
     * 获取地址列表
     */
    @POST("api/auth/address/getUserAddrByUserId")
    Single<BaseV2Resp<CSAddressListResp>> getUserAddress(
            @Header("token") String token,
            @Body EmptyRequest param
    );

    /**
     * 更新地址
     */
    @POST("api/auth/address/updateUserAddress")
    Single<BaseV2Resp<VoidObject>> updateAddress(
            @Header("token") String token,
            @Body AddressEditParam param
    );

    /**
     * 删除地址
     */
    @POST("api/auth/address/deleteUserAddress")
    Single<BaseV2Resp<VoidObject>> deleteAddress(
            @Header("token") String token,
            @Body IdParam param
    );
}
