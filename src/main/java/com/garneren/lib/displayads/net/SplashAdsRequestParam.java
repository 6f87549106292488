/*
 * Request body for the splash ad query, posted by AdsService.fetchSplashAds.
 */
package com.garneren.lib.displayads.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SplashAdsRequestParam implements Serializable{

    @SerializedName("localVersion")
    public String localVersion;
    @SerializedName("picName")
    public String picName;
    /**
     * Defaults to "android" and is left untouched by the constructor, so it changes only if the
     * field is reassigned.
     */
    @SerializedName("showOSChannel")
    public String showOSChannel = "android";

    public SplashAdsRequestParam(String localVersion, String picName){
        this.localVersion = localVersion;
        this.picName = picName;
    }
}
