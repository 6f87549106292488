/*
 * Gson-mapped switches that turn splash and popup ads on or off, read from the JSON key
 * displayAds.
 */
package com.garneren.lib.displayads.bean;

import com.google.gson.annotations.SerializedName;

public class AdsBean2 {
    public static class AdsSwitch {
        @SerializedName("splashEnable")
        public boolean splashEnable;
        @SerializedName("popupEnable")
        public boolean popupEnable;
    }

    @SerializedName("displayAds")
    public AdsSwitch displayAds;
}
