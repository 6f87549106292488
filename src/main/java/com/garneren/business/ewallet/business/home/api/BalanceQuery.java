/*
 * Gson body for the balance query; memberType is "1" unless the caller overwrites it.
 */
package com.garneren.business.ewallet.business.home.api;

import com.google.gson.annotations.SerializedName;

public class BalanceQuery  {
  @SerializedName("memberNo")
  public String memberNo;
  @SerializedName("memberType")
  public String memberType = "1";

}
