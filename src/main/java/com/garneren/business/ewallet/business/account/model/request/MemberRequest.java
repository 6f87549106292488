/*
 * Adds the member number to the scene fields inherited from SceneRequest. It is the body of
 * checkMember and the base class of SmsVerifyRequest.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.common.request.SceneRequest;

public class MemberRequest extends SceneRequest {
    @SerializedName("memberNo")
    public String memberNo;         //	会员号
}
