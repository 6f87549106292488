package com.garneren.lib.ecardbag.net;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.ecardbag.net.request.BindCardRequest;
import com.garneren.lib.ecardbag.net.request.CredentialRequest;
import com.garneren.lib.ecardbag.net.request.IdentifierListRequest;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.ecardbag.net.resq.UnLoginEcardInfoResq;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.v;

/**
 * Builds a new request on every call. Each request is wrapped with RespV2Transformer, so callers
 * receive the type inside BaseV2Resp rather than BaseV2Resp itself.
 */
public class EcardService {

    public static v<RelationListResq> getRelationList() {

        RespV2Transformer<RelationListResq> transformer = RespV2Transformer.newInstance();
        // The token is read when this method is called, not when the request is subscribed, so a
        // request built before login or logout carries the old token.
        return ApiGenerator.createApi(EcardApi.class)
                .getRelationList(AppProxy.getInstance().getUserManager().getToken())
                .a(transformer)
                .h(Schedulers.aJR());
    }

    public static v<Object> authorizeEcard(BindCardRequest request) {
        RespV2Transformer<Object> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .authorizeEcard(AppProxy.getInstance().getUserManager().getToken(), request)
                .a(transformer)
                .h(Schedulers.aJR());
    }

    public static v<EcardInfoResq> getEcardList() {
        RespV2Transformer<EcardInfoResq> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .getEcardList(AppProxy.getInstance().getUserManager().getToken())
                .a(transformer)
                .h(Schedulers.aJR());
    }

    public static v<Object> removeEcard(CredentialRequest request) {
        RespV2Transformer<Object> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .removeEcard(AppProxy.getInstance().getUserManager().getToken(), request)
                .a(transformer)
                .h(Schedulers.aJR());
    }

    public static v<Object> sortEcard(IdentifierListRequest request) {
        RespV2Transformer<Object> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .sortEcard(AppProxy.getInstance().getUserManager().getToken(), request)
                .a(transformer)
                .h(Schedulers.aJR());
    }

    public static v<EcardDetailResq> getEcardDetail(IdentifierListRequest.IdentifierItem request) {
        RespV2Transformer<EcardDetailResq> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .getEcardDetail(AppProxy.getInstance().getUserManager().getToken(), request)
                .a(transformer)
                .h(Schedulers.aJR());
    }

    public static v<NotBindListResq> getAddList() {
        RespV2Transformer<NotBindListResq> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .getAddList(AppProxy.getInstance().getUserManager().getToken())
                .a(transformer)
                .h(Schedulers.aJR());
    }

    /**
     * Sends no token; EcardBagManager uses it for the logged-out list.
     */
    public static v<UnLoginEcardInfoResq> getUnLoginEcardList() {

        RespV2Transformer<UnLoginEcardInfoResq> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .getUnLoginEcardList()
                .a(transformer)
                .h(Schedulers.aJR());
    }
}
