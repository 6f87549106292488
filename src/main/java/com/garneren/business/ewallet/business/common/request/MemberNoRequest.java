/*
 * Gson request body with one member number, set only through the constructor.
 */
package com.garneren.business.ewallet.business.common.request;

import com.google.gson.annotations.SerializedName;

public class MemberNoRequest {
  @SerializedName("memberNo")
  public String memberNo;

  public MemberNoRequest(String memberNo) {
    this.memberNo = memberNo;
  }
}
