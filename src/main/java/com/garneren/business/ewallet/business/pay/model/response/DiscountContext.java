/*
 * Holds one discount note from the server, its title and description, mapped by Gson.
 */
package com.garneren.business.ewallet.business.pay.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 支付方式或订单上的优惠说明。
 */
public class DiscountContext {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;
}
