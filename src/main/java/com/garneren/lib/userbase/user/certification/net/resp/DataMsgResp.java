/*
 * Response with a message and a plain-string "data" payload, both parsed by Gson.
 */
package com.garneren.lib.userbase.user.certification.net.resp;

import com.google.gson.annotations.SerializedName;

public class DataMsgResp {
   @SerializedName("msg") public String msg;
   @SerializedName("data") public String data;
}
