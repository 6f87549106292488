/*
 * Holds one JSON message that Gson fills from the keys success, type, requestId and sendId. Each
 * field starts as an empty string, so a key missing from the JSON reads back as "" instead of
 * null.
 */
package com.garneren.business.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressJsJson implements Serializable {
    @SerializedName("success")
    private String success = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("requestId")
    private String requestId = "";
    @SerializedName("sendId")
    private String sendId = "";

    public String getType() {
        return type;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSendId() {
        return sendId;
    }
}
