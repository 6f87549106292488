/*
 * Gson-mapped holder for one message type value, left as an empty string when the JSON has no
 * messageType field.
 */
package com.garneren.business.push.message;

import com.google.gson.annotations.SerializedName;

public class MessageTypeBean {


    @SerializedName("messageType")
    public String messageType;

    public MessageTypeBean() {
        messageType = "";
    }
}
