/*
 * Gson response model listing cards not yet bound, each with a name, identifier and background
 * image set.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotBindListResq {

    @SerializedName("notBindList")
    public List<NotBindCard> notBindList;

    public static class NotBindCard {

        @SerializedName("name")
        public String name;
        @SerializedName("identifier")
        public String identifier;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;
    }
}
