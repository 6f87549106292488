/*
 * A loading view with callbacks for the SMS send result, a pay context carrying WeChat pay info,
 * and a final result given as description, status and channel strings.
 */
package com.garneren.business.ewallet.business.pay.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;

public interface BankCardPayView extends LoadingView {

    void showQueryError(String code, String message);

    void showBankCard(SendMsgResponse response);

    void showPayContext(String payOrderId, WechatPayInfo wechatPayInfo);

    void showPayResult(String desc, String status, String channel);
}
