/*
 * Gson-mapped balance reply; both amounts arrive as long integers, and withdrawAmt is also offered
 * divided by 100.
 */
package com.garneren.business.ewallet.business.home.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BalanceResult  implements Serializable {
  @SerializedName("balance")
  public long balance;
  @SerializedName("withdrawAmt")
  public long withdrawAmt;

  // 单位:元
  public double getWithdrawAmtYuan() {
    // Floating-point division keeps the cents: 12345 gives 123.45, where integer division would
    // give 123.
    return withdrawAmt / 100.0;
  }
}
