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
import com.garneren.lib.crypto.CryptoUtils;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.Singleton;
import com.garneren.lib.net.transform.ResponseTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.v;
import io.reactivex.z;

import java.util.List;

/**
 * Each call posts a SignedRequest to the ApiConfig base URL plus a fixed path, and passes the
 * reply through ResponseTransformer.create().
 */
public class BankCardApi {


    /**
     * 查询卡绑卡列表
     */
    public static v<List<BoundBankCard>> queryBankList(String memberNo) {
        // Unlike the other calls, this chain has no AndroidSchedulers.mainThread() step, so
        // callers must switch threads themselves before touching views.
        String url = ApiConfig.getBaseUrl() + "api/list_bank";
        return ServiceCreator.createService(BankCardService.class)
                .queryBankList(url, new SignedRequest<>(new MemberNoRequest(memberNo)))
                .a(ResponseTransformer.create())
                .h(Schedulers.aJR());
    }

    /**
     * 绑定银行卡，绑定后需要用户填入短信验证码再进行校验
     */
    public static v<Singleton> bindCard(String memberNo, String cardNo, String mobile) {
        String url = ApiConfig.getBaseUrl() + "api/bind_card_mbr";
        // The request is built only after ValueObservable.fetchValue() yields a token; card number
        // and mobile are encrypted with that token and never sent in plain form.
        return ValueObservable.fetchValue()
                .h(new Function<String, z<Singleton>>() {
                    @Override
                    public z<Singleton> apply(String token) throws Exception {
                        BindCardRequest request = new BindCardRequest(memberNo, CryptoUtils.encrypt(cardNo, token), CryptoUtils.encrypt(mobile, token));
                        return ServiceCreator.createService(BankCardService.class)
                                .bindCard(url, new SignedRequest<>(request))
                                .a(ResponseTransformer.create());
                    }
                })
                .h(Schedulers.aJR())
                .g(AndroidSchedulers.mainThread());
    }

    /**
     * 校验绑卡时传入的验证码
     */
    public static v<BankCardListResponse> validateBindCard(String memberNo, String cardNo,
                                                           String smsCode) {
        String url = ApiConfig.getBaseUrl() + "api/bind_card_valid_mbr";
        // The card number is encrypted with the token as in bindCard; the SMS code is sent as
        // entered.
        return ValueObservable.fetchValue()
                .h(new Function<String, z<? extends BankCardListResponse>>() {
                    @Override
                    public z<? extends BankCardListResponse> apply(String token)
                            throws Exception {
                        BindCardValidRequest request = new BindCardValidRequest(memberNo,
                                CryptoUtils.encrypt(cardNo, token),
                                smsCode);
                        return ServiceCreator.createService(BankCardService.class)
                                .validateBindCard(url, new SignedRequest<>(request))
                                .a(ResponseTransformer.create());
                    }
                })
                .h(Schedulers.aJR())
                .g(AndroidSchedulers.mainThread());
    }

    /**
     * Yields the page URL string the server returns for binding a card.
     */
    public static v<String> jumpToBindCard(String memberNo) {
        String url = ApiConfig.getBaseUrl() + "api/unionquickpay/jumpBindCardPage";
        return ServiceCreator.createService(BankCardService.class)
                .getBindPageUrl(url, new SignedRequest<>(new MemberNoRequest(memberNo)))
                .a(ResponseTransformer.create())
                .h(Schedulers.aJR())
                .g(AndroidSchedulers.mainThread());
    }

    /**
     * 银联发送短信验证码
     */
    public static v<SendMsgResponse> sendSmsCode(String cardKey, String mchOrderNo, String tradeType, long amount) {
        // Card key and order number go out in plain form, with no token step, unlike bindCard.
        String url = ApiConfig.getBaseUrl() + "api/unionquickpay/sendMsg";
        SendMsgRequest request = new SendMsgRequest(cardKey, mchOrderNo, tradeType, amount);
        return ServiceCreator.createService(BankCardService.class)
                .sendSmsCode(url, new SignedRequest<>(request))
                .a(ResponseTransformer.create())
                .h(Schedulers.aJR())
                .g(AndroidSchedulers.mainThread());
    }

    /**
     * 解绑银行卡
     */
    public static v<Singleton> unbindCard(String cardKey, String memberNo) {
        String url = ApiConfig.getBaseUrl() + "api/unionquickpay/unbindCard";
        // The argument order is reversed here: this method takes cardKey first, while the request
        // constructor takes memberNo first.
        UnbindCardRequest request = new UnbindCardRequest(memberNo, cardKey);
        return ServiceCreator.createService(BankCardService.class)
                .unbindCard(url, new SignedRequest<>(request))
                .a(ResponseTransformer.create())
                .h(Schedulers.aJR())
                .g(AndroidSchedulers.mainThread());
    }
}
