package com.garneren.business.cert.api;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.userbase.user.certification.net.req.BankAuthRequest;
import com.garneren.lib.userbase.user.certification.net.req.IdCardCertRequest;
import com.garneren.lib.userbase.user.certification.net.resp.EmptyResp;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The certification requests of the bank-card and PA-face ways, sent with the signed-in user's
 * token; each answer's data arrives on the main thread.
 */
public class CertApi {

    interface Service {
        @POST("api/platform/cert/bankCardAuth")
        Single<BaseV2Resp<RealNameByBankResp>> bankCardAuth(@Header("token") String token, @Body BankAuthRequest body);

        @POST("api/platform/cert/faceAuth")
        Single<BaseV2Resp<EmptyResp>> faceAuth(@Header("token") String token, @Body IdCardCertRequest body);
    }

    private static Service service() {
        return ApiGenerator.createApi(Service.class);
    }

    private static String token() {
        return AppProxy.getInstance().getUserManager().getToken();
    }

    /**
     * Checks the bank card against the name and ID number: exists "1" when they match (the user
     * is certified), else allowedAuthCount tries are left.
     */
    public static Single<RealNameByBankResp> bankCardAuth(BankAuthRequest request) {
        return service().bankCardAuth(token(), request).compose(RespV2Transformer.<RealNameByBankResp>newInstance());
    }

    /**
     * Certifies the user with the name and ID number that the user's face was just compared with.
     */
    public static Single<EmptyResp> faceAuth(IdCardCertRequest request) {
        return service().faceAuth(token(), request).compose(RespV2Transformer.<EmptyResp>newInstance());
    }
}
