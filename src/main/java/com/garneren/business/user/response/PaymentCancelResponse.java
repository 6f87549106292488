/*
 * Gson maps the JSON key isPaymentCancel onto paymentCancel; an absent key leaves it false.
 */
package com.garneren.business.user.response;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description 提交注销/校验请求响应<p>
 */

public class PaymentCancelResponse {
    @SerializedName("isPaymentCancel")
    public boolean paymentCancel;
}
