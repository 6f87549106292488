package com.garneren.business.push.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a type, as the message list returns it. updateTime is epoch milliseconds;
 * messageUrl is URL-encoded (GBK) and may be empty.
 */
public class MessageListItem {
    @SerializedName("messageId")
    public String messageId;
    @SerializedName("messageType")
    public String messageType;
    @SerializedName("messageTitle")
    public String messageTitle;
    @SerializedName("messageContent")
    public String messageContent;
    @SerializedName("messageContentType")
    public String messageContentType;
    @SerializedName("messageUrl")
    public String messageUrl;
    @SerializedName("updateTime")
    public long updateTime;
}
