/*
 * Per-type message summary (type, name, unread count, latest text and push time) that Gson fills
 * from JSON and MessageBeanAdapter stores as a DBFlow row keyed by messageType.
 */
package com.garneren.business.push.resp;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class MessageBean extends BaseModel {
    /**
     * messageType	消息类型Id
     * messageTypeDesc	消息类型名称
     * unreadMessageNum	未读消息数量
     * lastedMessage	最新一条消息
     * lastedPushTime	最后推送时间
     */
    @SerializedName("messageType")
    public String messageType;

    @SerializedName("messageTypeDesc")
    public String messageTypeDesc;

    @SerializedName("unreadMessageNum")
    public int unreadMessageNum;

    @SerializedName("lastedMessage")
    public String lastedMessage;

    @SerializedName("lastedPushTime")
    public long lastedPushTime;

    /**
     * The empty strings and zero give text columns a non-null value for any field the JSON leaves
     * out, so bindStringOrNull writes text rather than NULL.
     */
    public MessageBean() {
        messageType = "";
        messageTypeDesc = "";
        unreadMessageNum = 0;
        lastedMessage = "";
        lastedPushTime = 0;
    }
}
