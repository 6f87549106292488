/*
 * Gson response carrying a single mobile number read from the JSON key mobile.
 */
package com.garneren.business.user.response;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description 第一次输入手机号/修改绑定手机号/验证是否注册过 请求响应<p>
 */

public class MobileResponse {

    @SerializedName("mobile")
    public String mobile;
}
