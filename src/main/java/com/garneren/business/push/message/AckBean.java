/*
 * Gson-mapped acknowledgement whose ackCode stays an empty string when the JSON omits it.
 */
package com.garneren.business.push.message;

import com.google.gson.annotations.SerializedName;

public class AckBean {
    // 请求响应码
    @SerializedName("ackCode")
    public String ackCode;


    public AckBean() {
        ackCode = "";

    }
}
