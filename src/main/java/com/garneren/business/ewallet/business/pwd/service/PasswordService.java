/*
 * Builds and sends the two password requests. Each uses the session phone number as memberNo, a
 * URL under ApiConfig's base URL and a SignedRequest wrapper. ResponseTransformer turns each
 * BaseResp2 envelope into its payload type. The network call runs on the IO scheduler and results
 * are observed on the main thread, so presenters can update views without switching threads.
 * ServiceCreator.createService is called again on every request.
 */
package com.garneren.business.ewallet.business.pwd.service;

import com.garneren.business.ewallet.business.pwd.api.PasswordApi;
import com.garneren.business.ewallet.business.pwd.api.request.SetPasswordRequest;
import com.garneren.business.ewallet.business.pwd.api.request.ValidPasswordRequest;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PasswordService {

    public static Single<Singleton> setPassword(String returnCode, String pwd) {
        // The relative path is appended directly to the base URL, so the base must end with a
        // slash; a base ending in "/" gives base + "api/set_password".
        String url = ApiConfig.getBaseUrl()+ "api/set_password";
        SetPasswordRequest request = new SetPasswordRequest(
                UserSession.getInstance().getPhoneNumber(), pwd, returnCode);
        // subscribeOn moves the subscription, and with it the network call, onto Schedulers.io()
        // wherever it sits in the chain; observeOn then delivers the payload or error on the main
        // thread.
        return ServiceCreator.createService(PasswordApi.class)
                .setPassword(url, new SignedRequest<>(request))
                .compose(ResponseTransformer.<Singleton>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as setPassword, but typed to ValidPwdResponse, and the password is sent with
     * memberNo only, without a returnCode.
     */
    public static Single<ValidPwdResponse> validatePassword(String pwd) {
        String url = ApiConfig.getBaseUrl()+"api/valid_pwd";
        ValidPasswordRequest request = new ValidPasswordRequest(
                UserSession.getInstance().getPhoneNumber(), pwd);
        return ServiceCreator.createService(PasswordApi.class)
                .validatePassword(url, new SignedRequest<>(request))
                .compose(ResponseTransformer.<ValidPwdResponse>create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
