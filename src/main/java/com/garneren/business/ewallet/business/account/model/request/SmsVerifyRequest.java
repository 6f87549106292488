/*
 * Body for verifySmsCode. It extends MemberRequest, so the JSON holds the scene fields, memberNo
 * and smsCode.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

public class SmsVerifyRequest extends MemberRequest {

    @SerializedName("smsCode")
    public String smsCode;   //短信验证码
}
