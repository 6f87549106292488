/*
 * Fetches the current user's credit information from UserApi.getMyCredit and returns it as a
 * Single. The request runs on the IO scheduler and the result arrives on the main thread.
 */
package com.garneren.business.mine.net;

import com.garneren.business.mine.bean.CreditInfo;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreditRepository {
    /**
     * The token is read from the user manager when this method is called, not when the Single is
     * subscribed. The body is a plain new Object(). RespV2Transformer turns the BaseV2Resp
     * envelope into the CreditInfo itself.
     */
    public static Single<CreditInfo> getCreditInfo() {
        return ApiGenerator.createApi(UserApi.class)
                .getMyCredit(AppProxy.getInstance().getUserManager().getUser().getToken(), new Object())
                .compose(RespV2Transformer.<CreditInfo>newInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
