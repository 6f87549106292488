/*
 * Builds the car-owner code request from config, user and device values, and returns it as a
 * Single that emits the code string.
 */
package com.garneren.business.paservice.net;

import com.garneren.business.paservice.config.ServiceConfig;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class NiceCarOwnerCodeRequest {

    public static Single<String> requestCode(ServiceConfig.CarOwnerConfig config, String mobileNo, String deviceId,
                                        String token, String type) {
        NiceCarOwnerCodeParam param = new NiceCarOwnerCodeParam(mobileNo, deviceId, type);
        // compose with this transformer maps the Single of BaseResp<String> from the API into the
        // Single<String> this method returns.
        RespTransformer transformer = RespTransformer.newInstance();
        // The call is made only when the returned Single is subscribed; subscribeOn runs it on the
        // IO scheduler, and nothing here adds observeOn.
        return ApiGenerator.createApi(CarOwnerApi.class).requestCode(config.codeUrl, token, param).compose(transformer)
                .subscribeOn(Schedulers.io());
    }
}
