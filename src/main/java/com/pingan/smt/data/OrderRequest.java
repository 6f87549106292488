/*
 * Gson-mapped order request. The Java field orderNo reads and writes the JSON key "mchOrderNo",
 * while the other three fields keep their own names.
 */
package com.pingan.smt.data;

import com.google.gson.annotations.SerializedName;

public class OrderRequest {
    @SerializedName("merchantNo")
    public String merchantNo;
    @SerializedName("mchOrderNo")
    public String orderNo;
    @SerializedName("token")
    public String token;
    @SerializedName("action")
    public String action;
}
