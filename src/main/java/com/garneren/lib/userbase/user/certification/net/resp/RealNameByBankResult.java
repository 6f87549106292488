/*
 * Envelope that pairs a message with a RealNameByBankResp parsed from the "data" key.
 */
package com.garneren.lib.userbase.user.certification.net.resp;

import com.google.gson.annotations.SerializedName;

public class RealNameByBankResult {
   @SerializedName("msg") public String msg;
   @SerializedName("data") public RealNameByBankResp data;
}
