/*
 * Gson response model for card configuration without a logged-in user: entries carry only a name,
 * department name and background image set, with no identifier or status.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnLoginEcardInfoResq implements Serializable {

    @SerializedName("configList")
    public List<ConfigItem2> configList;

    public static class ConfigItem2 implements Serializable {

        @SerializedName("name")
        public String name;
        @SerializedName("deptName")
        public String deptName;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;
    }
}
