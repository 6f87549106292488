package com.garneren.lib.displayads.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The popup ads answer for one tab entry: the entry's ads version, and its ad unless the app
 * already holds that one at that version.
 */
public class PopupAdsRspBean {
    @SerializedName("version")
    public String version;
    @SerializedName("ads")
    public AdsBean ads;
}
