/*
 * Gson-mapped paged message list: an ack code plus a pageInfo wrapper whose list holds
 * MessageListItem entries.
 */
package com.garneren.business.push.resp;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.push.bean.MessageListItem;

import java.util.List;

public class MessageListResponse {


    @SerializedName("ackCode")
    public String ackCode;
    @SerializedName("pageInfo")
    public PageInfo2 pageInfo;


    public class PageInfo2{
        @SerializedName("list")
        public List<MessageListItem> list;
    }
}
