/*
 * Credit data that Gson fills from the UserApi.getMyCredit reply. All four values are strings,
 * score and maximum included, and a key missing from the JSON leaves its field null.
 */
package com.garneren.business.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditInfo implements Serializable {
    @SerializedName("dataBuildTime")
    public String dataBuildTime;
    @SerializedName("credooScore")
    public String  credooScore;
    @SerializedName("credooScoreDesc")
    public String  credooScoreDesc;
    @SerializedName("credooScoreMax")
    public String  credooScoreMax;
}
