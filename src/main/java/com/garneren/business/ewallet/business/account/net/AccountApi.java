/*
 * Static factories for the account endpoints. Each one builds the full URL from
 * ApiConfig.getBaseUrl, wraps its request object in a SignedRequest and calls the matching
 * AccountService method. ResponseTransformer then unwraps the reply into a Single of the payload
 * type. Most chains subscribe on the io scheduler and deliver on the Android main thread.
 * validCert differs: it first waits for a key from ValueObservable and does not switch back to the
 * main thread.
 */
package com.garneren.business.ewallet.business.account.net;

import com.garneren.business.ewallet.business.account.model.AccountService;
import com.garneren.business.ewallet.business.account.model.request.CertificateVerifyRequest;
import com.garneren.business.ewallet.business.account.model.request.MemberRequest;
import com.garneren.business.ewallet.business.account.model.request.PayConfirmRequest;
import com.garneren.business.ewallet.business.account.model.request.SmsVerifyRequest;
import com.garneren.business.ewallet.business.account.model.request.WithdrawPasswordRequest;
import com.garneren.business.ewallet.business.account.model.request.WithdrawRequest;
import com.garneren.business.ewallet.business.account.model.response.MemberInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.business.ewallet.common.rx.ValueObservable;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.lib.encrypt.EncryptUtils;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.resp.Singleton;
import com.garneren.lib.net.request.SignedRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.TimeUnit;

public class AccountApi {

    /**
     * Fetches member details by member number. As a side effect it stores the returned phone in
     * UserSession as the password tag and memberName as the name, so later session reads reflect
     * this member.
     */
    public static Single<MemberInfo> queryMember(String memberNo){
        final String url = ApiConfig.getBaseUrl() + "api/query_memberByMemberNo";

        MemberNoRequest req = new MemberNoRequest(memberNo);

        // The map sits before observeOn, so UserSession is updated upstream of the main-thread hop
        // and before any subscriber receives the MemberInfo.
        Single<MemberInfo> accountService = ServiceCreator.createService(AccountService.class)
                .queryMember(url, new SignedRequest<MemberNoRequest>(req)).compose(ResponseTransformer.<MemberInfo>create()).map(new Function<MemberInfo, MemberInfo>() {
                    @Override
                    public MemberInfo apply(MemberInfo memberInfo) {
                        UserSession.getInstance().setPwdTag(memberInfo.phone);
                        UserSession.getInstance().setName(memberInfo.memberName);
                        return memberInfo;
                    }
                });

        return accountService.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Verifies a member's name and ID number. The Single first waits for
     * ValueObservable.fetchValue and uses the emitted string as the key that EncryptUtils.encrypt
     * applies to memberName and certNo. The member number is sent unencrypted. If fetchValue
     * errors, the request is never made.
     */
    public static Single<Singleton> validCert(final String memberNo, final String memberName, final String certNo) {
        final String url = ApiConfig.getBaseUrl() + "api/valid_cert";

        // There is no observeOn in this chain, so subscribers receive the result off the main
        // thread and must switch threads themselves before touching views.
        return ValueObservable.fetchValue().flatMap(new Function<String, SingleSource<? extends Singleton>>() {
            @Override
            public SingleSource<? extends Singleton> apply(String pwd) {
                return verify(pwd);
            }

            // Runs once per emitted key, building a fresh request and service proxy with the
            // encrypted name and certificate number.
            private SingleSource<? extends Singleton> verify(String pwd) {
                CertificateVerifyRequest req = new CertificateVerifyRequest(memberNo,
                        EncryptUtils.encrypt(memberName, pwd), EncryptUtils.encrypt(certNo, pwd));
                return ServiceCreator.createService(AccountService.class).verifyCertificate(url, new SignedRequest<>(req)).compose(ResponseTransformer.<Singleton>create());
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Requests an SMS code for the member through AccountService.checkMember; scene is passed
     * through unchanged and only a Singleton acknowledgement comes back.
     */
    public static Single<Singleton> sendSmsCode(String memberNo, String scene){
        String url = ApiConfig.getBaseUrl() + "api/send_sms_mbr";
        MemberRequest req = new MemberRequest();
        req.memberNo = memberNo;
        req.scene = scene;

        return ServiceCreator.createService(AccountService.class).checkMember(url, new SignedRequest<>(req)).compose(ResponseTransformer.<Singleton>create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks an SMS code for the given member and scene; the same scene field is sent as in
     * sendSmsCode, and the reply is unwrapped into a ValidPwdResponse.
     */
    public static Single<ValidPwdResponse> validSms(String memberNo, String smsCode, String scene){
        String url = ApiConfig.getBaseUrl() + "api/valid_sms_mbr";
        SmsVerifyRequest req = new SmsVerifyRequest();
        req.memberNo = memberNo;
        req.smsCode = smsCode;
        req.scene = scene;
        return ServiceCreator.createService(AccountService.class).verifySmsCode(url, new SignedRequest<>(req)).compose(ResponseTransformer.<ValidPwdResponse>create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Starts a recharge for the member on cardNo; amount is sent as given with no unit conversion
     * here, and the reply carries WechatPayInfo.
     */
    public static Single<WechatPayInfo> recharge(String memberNo, String cardNo, long amount){
        String url = ApiConfig.getBaseUrl() + "api/recharge";
        PayConfirmRequest request = new PayConfirmRequest(memberNo, cardNo, amount);

        // timeout fails the Single with a TimeoutException if no reply arrives within 30 seconds
        // of subscription; only the two recharge calls in this class set a time limit.
        return ServiceCreator.createService(AccountService.class).confirmPayment(url, new SignedRequest<>(request)).compose(ResponseTransformer.<WechatPayInfo>create()).timeout(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same endpoint and 30-second timeout as recharge, but also fills cardKey, unionOrderId,
     * payDate and unionVerifyCode on the request; null arguments simply leave those fields null.
     */
    public static Single<WechatPayInfo> rechargeWithDetails(String memberNo, String cardNo, long amount, String unionOrderId, String payDate, String cardKey, String unionVerifyCode){
        String url = ApiConfig.getBaseUrl() + "api/recharge";
        PayConfirmRequest request = new PayConfirmRequest(memberNo, cardNo, amount);
        request.cardKey = cardKey;
        request.unionOrderId = unionOrderId;
        request.payDate = payDate;
        request.unionVerifyCode = unionVerifyCode;

        return ServiceCreator.createService(AccountService.class).confirmPayment(url, new SignedRequest<>(request)).compose(ResponseTransformer.<WechatPayInfo>create()).timeout(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Submits a withdrawal to person_withdraw with amount and password passed as given, returning
     * the resulting WithdrawRecord.
     */
    public static Single<WithdrawRecord> withdraw(String memberNo, long amount, String password){
        String url = ApiConfig.getBaseUrl() + "api/person_withdraw";
        WithdrawPasswordRequest request = new WithdrawPasswordRequest(memberNo, amount, password);
        return ServiceCreator.createService(AccountService.class).submitWithdraw(url, new SignedRequest<>(request)).compose(ResponseTransformer.<WithdrawRecord>create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts memberNo and amount to calc_withdraw_fee through AccountService.applyWithdraw and
     * returns WithdrawInfo; the submitting call is withdraw, which uses a different endpoint and
     * request type.
     */
    public static Single<WithdrawInfo> calcWithdrawFee(String memberNo, long amount){
        String url = ApiConfig.getBaseUrl() + "api/calc_withdraw_fee";
        WithdrawRequest request = new WithdrawRequest(memberNo, amount);

        return ServiceCreator.createService(AccountService.class).applyWithdraw(url, new SignedRequest<>(request)).compose(ResponseTransformer.<WithdrawInfo>create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
