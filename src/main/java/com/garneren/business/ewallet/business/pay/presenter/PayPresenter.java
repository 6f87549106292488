/*
 * Drives the pay, recharge and card-verification steps for BankCardPayView. Each public method
 * shows a loading state, subscribes to one remote call and reports back to the view: the pay and
 * recharge methods end in showPayContext with the returned WechatPayInfo or, on an API error, in
 * dismissLoading and showPayResult, while verifyPwdAndPay ends in showBankCard or showQueryError.
 * All subscriptions share one CompositeDisposable that detachView clears.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.net.AccountApi;
import com.garneren.business.ewallet.business.bankcard.api.BankCardApi;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pay.order.PayOrderKt;
import com.garneren.business.ewallet.business.pay.view.BankCardPayView;
import com.garneren.business.ewallet.business.pwd.service.PasswordService;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

public class PayPresenter extends BasePresenter<BankCardPayView> {

    /**
     * Package-private; every subscription made here is added so that detachView can cancel them
     * together.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public void payOrder(String mchOrderNo, String memberNo, final String orderType, String payPwd) {
        // The waiting text is read from application resources through DelegatingOpenApi, so the
        // host application must be available when this runs.
        String waitingTip = DelegatingOpenApi.getInstance().getApplication().getString(R.string.ewallet_pay_waiting_tip);
        getView().showLoading(waitingTip);
        // PayOrderKt.confirmPayment already delivers on the main thread, so the callbacks below
        // may update the view directly.
        disposables.add(PayOrderKt.confirmPayment(mchOrderNo, memberNo, orderType, payPwd)
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo payInfo) {
                        handleSuccess(payInfo);
                    }

                    // The view is told to dismiss loading before it receives the pay info.
                    public void handleSuccess(WechatPayInfo payInfo) {
                        getView().dismissLoading();
                        getView().showPayContext(orderType, payInfo);
                    }

                }, new ErrorHandler() {
                    // ErrorHandler reports a failure as an error code and message; both go to
                    // showPayResult together with orderType.
                    @Override
                    public void onApiError(String errCode, String errMsg) {
                        getView().dismissLoading();
                        getView().showPayResult(orderType, errCode, errMsg);
                    }
                }));
    }

    /**
     * Confirms an order through the union route: PayOrderKt sends an empty password and these four
     * union fields to the same confirm endpoint as payOrder.
     */
    public void confirmPayment(String mchOrderNo, String memberNo, final String orderType, String unionOrderId, String payDate, String cardKey, String unionVerifyCode) {
        String waitingTip = DelegatingOpenApi.getInstance().getApplication().getString(R.string.ewallet_pay_waiting_tip);
        getView().showLoading(waitingTip);
        disposables.add(PayOrderKt.confirmPaymentWithUnion(mchOrderNo, memberNo, orderType, unionOrderId, payDate, cardKey, unionVerifyCode)
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo payInfo) {
                        handleSuccess(payInfo);
                    }

                    public void handleSuccess(WechatPayInfo payInfo) {
                        getView().showPayContext(orderType, payInfo);
                    }

                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errCode, String errMsg) {
                        getView().dismissLoading();
                        getView().showPayResult(orderType, errCode, errMsg);
                    }
                }));
    }

    /**
     * Recharges the account by amount through AccountApi.recharge; success and failure reach the
     * view as in payOrder.
     */
    public void payByBalance(String memberNo, final String orderType, long amount) {
        String waitingTip = DelegatingOpenApi.getInstance().getApplication().getString(R.string.ewallet_pay_waiting_tip);
        getView().showLoading(waitingTip);
        disposables.add(AccountApi.recharge(memberNo, orderType, amount)
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo payInfo) {
                        handleSuccess(payInfo);
                    }

                    public void handleSuccess(WechatPayInfo payInfo) {
                        getView().dismissLoading();
                        getView().showPayContext(orderType, payInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errCode, String errMsg) {
                        getView().dismissLoading();
                        getView().showPayResult(orderType, errCode, errMsg);
                    }
                }));
    }

    /**
     * Like payByBalance, but uses AccountApi.rechargeWithDetails, which also receives the order
     * numbers, merchant, password and remark.
     */
    public void payByAccount(String memberNo, final String orderType, long amount, String mchOrderNo, String merchantNo, String payPwd, String remark) {
        String waitingTip = DelegatingOpenApi.getInstance().getApplication().getString(R.string.ewallet_pay_waiting_tip);
        getView().showLoading(waitingTip);
        disposables.add(AccountApi.rechargeWithDetails(memberNo, orderType, amount, mchOrderNo, merchantNo, payPwd, remark)
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo payInfo) {
                        handleSuccess(payInfo);
                    }

                    public void handleSuccess(WechatPayInfo payInfo) {
                        getView().showPayContext(orderType, payInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errCode, String errMsg) {
                        getView().dismissLoading();
                        getView().showPayResult(orderType, errCode, errMsg);
                    }
                }));
    }

    /**
     * Two chained calls: the password is checked first, and only on success is an SMS code
     * requested for the card, order, mobile and amount; a failure of either skips the rest and
     * ends in showQueryError.
     */
    public void verifyPwdAndPay(String passwd, final String cardId, final String orderId, final String mobile, final long amount) {
        getView().showLoading("");
        disposables.add(PasswordService.validatePassword(passwd)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<ValidPwdResponse, SingleSource<SendMsgResponse>>() {
                    @Override
                    public SingleSource<SendMsgResponse> apply(ValidPwdResponse rechargeStatus) {
                        return BankCardApi.sendSmsCode(cardId, orderId, mobile, amount);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SendMsgResponse>() {
                    @Override
                    public void accept(SendMsgResponse sendMsgResponse) {
                        onSmsCodeSent(sendMsgResponse);
                    }

                    private void onSmsCodeSent(SendMsgResponse result) {
                        getView().dismissLoading();
                        getView().showBankCard(result);
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errCode, String errMsg) {
                        getView().dismissLoading();
                        getView().showQueryError(errCode, errMsg);
                    }
                }));
    }

    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        super.detachView(retainInstance);
    }
}
