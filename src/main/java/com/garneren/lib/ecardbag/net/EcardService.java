/*
 * Static wrappers that call EcardApi and unwrap each BaseV2Resp to its payload through
 * RespV2Transformer, so callers get a Single of the payload type. Each method builds an API
 * instance through ApiGenerator, reads the user token from AppProxy when it runs, and schedules
 * the request on the io scheduler. Nothing is sent until the returned Single is subscribed, and
 * each subscription issues its own request.
 */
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
import io.reactivex.Single;

public class EcardService {

    public static Single<RelationListResq> getRelationList() {

        // A new transformer is created per call and typed to this endpoint's payload.
        RespV2Transformer<RelationListResq> transformer = RespV2Transformer.newInstance();
        // The token is read now, while the method runs, so a Single built before a token change
        // still sends the old token when it is subscribed later.
        return ApiGenerator.createApi(EcardApi.class)
                .getRelationList(AppProxy.getInstance().getUserManager().getToken())
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    public static Single<Object> authorizeEcard(BindCardRequest request) {
        // The Object payload has no declared type, so the caller gets only success or an error
        // from this Single.
        RespV2Transformer<Object> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .authorizeEcard(AppProxy.getInstance().getUserManager().getToken(), request)
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    public static Single<EcardInfoResq> getEcardList() {
        RespV2Transformer<EcardInfoResq> transformer = RespV2Transformer.newInstance();
        // EcardBagManager subscribes to this with its own delay and main-thread delivery, keeping
        // one request in flight.
        return ApiGenerator.createApi(EcardApi.class)
                .getEcardList(AppProxy.getInstance().getUserManager().getToken())
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    public static Single<Object> removeEcard(CredentialRequest request) {
        RespV2Transformer<Object> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .removeEcard(AppProxy.getInstance().getUserManager().getToken(), request)
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    public static Single<Object> sortEcard(IdentifierListRequest request) {
        RespV2Transformer<Object> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .sortEcard(AppProxy.getInstance().getUserManager().getToken(), request)
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    public static Single<EcardDetailResq> getEcardDetail(IdentifierListRequest.IdentifierItem request) {
        RespV2Transformer<EcardDetailResq> transformer = RespV2Transformer.newInstance();
        // Sends a single IdentifierItem as the request body.
        return ApiGenerator.createApi(EcardApi.class)
                .getEcardDetail(AppProxy.getInstance().getUserManager().getToken(), request)
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    public static Single<NotBindListResq> getAddList() {
        RespV2Transformer<NotBindListResq> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .getAddList(AppProxy.getInstance().getUserManager().getToken())
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The only method here that reads no token from AppProxy; EcardBagManager uses it for the
     * logged-out list.
     */
    public static Single<UnLoginEcardInfoResq> getUnLoginEcardList() {

        RespV2Transformer<UnLoginEcardInfoResq> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(EcardApi.class)
                .getUnLoginEcardList()
                .compose(transformer)
                .subscribeOn(Schedulers.io());
    }
}
