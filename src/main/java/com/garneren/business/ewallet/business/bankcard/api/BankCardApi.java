/*
 * Static entry points for the bank-card endpoints. Each method builds a full URL from ApiConfig's
 * base URL, wraps its request in SignedRequest, calls BankCardService through ServiceCreator, and
 * unwraps the BaseResp2 envelope with ResponseTransformer. bindCard and validateBindCard first get
 * a token from ValueObservable.fetchValue and use it to encrypt the card number, and for binding
 * also the mobile number, before building the request. All methods subscribe on the io scheduler.
 * Every method except queryBankList delivers its result on the Android main thread.
 */
package com.garneren.business.ewallet.business.bankcard.api;

import com.garneren.business.ewallet.business.bankcard.service.BankCardService;
import com.garneren.business.ewallet.business.bankcard.service.request.BindCardRequest;
import com.garneren.business.ewallet.business.bankcard.service.request.BindCardValidRequest;
import com.garneren.business.ewallet.business.bankcard.service.request.SendMsgRequest;
import com.garneren.business.ewallet.business.bankcard.service.request.UnbindCardRequest;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;
import com.garneren.business.ewallet.common.rx.ValueObservable;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.lib.encrypt.EncryptUtils;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.Singleton;
import com.garneren.business.ewallet.common.util.ResponseTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;

public class BankCardApi {


    /**
     * 查询卡绑卡列表
     */
    public static Single<List<BoundBankCard>> queryBankList(String memberNo) {
        String url = ApiConfig.getBaseUrl() + "api/list_bank";
        // queryBankList has no observeOn, so its result arrives on an io thread. A caller that
        // updates views must switch to the main thread itself.
        return ServiceCreator.createService(BankCardService.class)
                .queryBankList(url, new SignedRequest<>(new MemberNoRequest(memberNo)))
                .compose(ResponseTransformer.create())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 绑定银行卡，绑定后需要用户填入短信验证码再进行校验
     */
    public static Single<Singleton> bindCard(String memberNo, String cardNo, String mobile) {
        String url = ApiConfig.getBaseUrl() + "api/bind_card_mbr";
        // The token is fetched each time a subscriber arrives. If fetchValue fails, flatMap never
        // runs, no bind request is sent, and the error goes straight to the subscriber.
        return ValueObservable.fetchValue()
                .flatMap(new Function<String, SingleSource<Singleton>>() {
                    @Override
                    public SingleSource<Singleton> apply(String token) throws Exception {
                        // The card number and the mobile number are encrypted with the fetched
                        // token, while memberNo is sent in plain form.
                        BindCardRequest request = new BindCardRequest(memberNo, EncryptUtils.encrypt(cardNo, token), EncryptUtils.encrypt(mobile, token));
                        // The service and the call are created inside flatMap, so the network
                        // request starts only after the token has arrived.
                        return ServiceCreator.createService(BankCardService.class)
                                .bindCard(url, new SignedRequest<>(request))
                                .compose(ResponseTransformer.create());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 校验绑卡时传入的验证码
     */
    public static Single<BankCardListResponse> validateBindCard(String memberNo, String cardNo,
                                                           String smsCode) {
        String url = ApiConfig.getBaseUrl() + "api/bind_card_valid_mbr";
        return ValueObservable.fetchValue()
                .flatMap(new Function<String, SingleSource<? extends BankCardListResponse>>() {
                    @Override
                    public SingleSource<? extends BankCardListResponse> apply(String token)
                            throws Exception {
                        // Only the card number is encrypted here. The SMS code is sent exactly as
                        // the user entered it.
                        BindCardValidRequest request = new BindCardValidRequest(memberNo,
                                EncryptUtils.encrypt(cardNo, token),
                                smsCode);
                        return ServiceCreator.createService(BankCardService.class)
                                .validateBindCard(url, new SignedRequest<>(request))
                                .compose(ResponseTransformer.create());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server for the bind-page URL for this member, returned as a String. Unlike
     * bindCard, there is no token or encryption step.
     */
    public static Single<String> jumpToBindCard(String memberNo) {
        String url = ApiConfig.getBaseUrl() + "api/unionquickpay/jumpBindCardPage";
        return ServiceCreator.createService(BankCardService.class)
                .getBindPageUrl(url, new SignedRequest<>(new MemberNoRequest(memberNo)))
                .compose(ResponseTransformer.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 银联发送短信验证码
     */
    public static Single<SendMsgResponse> sendSmsCode(String cardKey, String mchOrderNo, String tradeType, long amount) {
        String url = ApiConfig.getBaseUrl() + "api/unionquickpay/sendMsg";
        // The request object is built as soon as the method is called, not at subscription. amount
        // is passed through as a long without any conversion.
        SendMsgRequest request = new SendMsgRequest(cardKey, mchOrderNo, tradeType, amount);
        return ServiceCreator.createService(BankCardService.class)
                .sendSmsCode(url, new SignedRequest<>(request))
                .compose(ResponseTransformer.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 解绑银行卡
     */
    public static Single<Singleton> unbindCard(String cardKey, String memberNo) {
        String url = ApiConfig.getBaseUrl() + "api/unionquickpay/unbindCard";
        // Watch the argument order: this method takes cardKey first, while UnbindCardRequest's
        // constructor takes memberNo first.
        UnbindCardRequest request = new UnbindCardRequest(memberNo, cardKey);
        return ServiceCreator.createService(BankCardService.class)
                .unbindCard(url, new SignedRequest<>(request))
                .compose(ResponseTransformer.create())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
