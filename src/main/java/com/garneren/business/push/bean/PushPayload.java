package com.garneren.business.push.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A push message as the vendor channels deliver it: its title and the app's own fields in extra.
 */
public class PushPayload {
    @SerializedName("title")
    public String title;
    @SerializedName("extra")
    public Extra extra;

    public static class Extra {
        @SerializedName("id")
        public String id;
        @SerializedName("content")
        public String content;
        @SerializedName("params")
        public String params;
        @SerializedName("messageType")
        public String messageType;
    }
}
