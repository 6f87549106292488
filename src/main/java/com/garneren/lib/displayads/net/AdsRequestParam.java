/*
 * Request body for the popup ad query, written as JSON under the SerializedName keys; AdsRequester
 * builds it and AdsService posts it.
 */
package com.garneren.lib.displayads.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdsRequestParam implements Serializable{

    @SerializedName("entry")
    public String entry;
    @SerializedName("localVersion")
    public String localVersion;
    @SerializedName("id")
    public String adId;
    /**
     * The constructor does not set this, so it stays "android" unless the public field is
     * reassigned.
     */
    @SerializedName("showType")
    public String showType = "android";

    public AdsRequestParam(String entry, String localVersion, String adId){
        this.entry = entry;
        this.localVersion = localVersion;
        this.adId = adId;
    }
}
