/*
 * Payload of queryMember with the member's name and phone. It is Serializable, so it can be put in
 * an Intent or a Bundle.
 */
package com.garneren.business.ewallet.business.account.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    @SerializedName("memberName")
    public String memberName;   //会员姓名
    @SerializedName("phone")
    public String phone;       //手机号

}
