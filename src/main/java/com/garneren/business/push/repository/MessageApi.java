package com.garneren.business.push.repository;

import com.garneren.business.push.bean.MessageListItem;
import com.garneren.business.push.message.AckBean;
import com.garneren.business.push.message.MessageTypeBean;
import com.garneren.business.push.resp.MessageBean;
import com.garneren.business.push.resp.MessageListResponse;
import com.garneren.lib.net.resp.BaseResp;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The message centre's endpoints, on the app's host; JSON bodies, replies in the BaseResp
 * envelope.
 */
public interface MessageApi {

    /** One row per message type with its unread count and newest message. */
    @POST("api/message/getMessageTypeList")
    Single<BaseResp<List<MessageBean>>> getMessageTypeList(@Body MessageTypeBean body);

    /** Marks every message of the type read. */
    @POST("api/message/readMessageType")
    Single<BaseResp<AckBean>> readMessageType(@Body MessageTypeBean body);

    /** The messages of one type, newest first. */
    @POST("api/message/getMessageList")
    Single<BaseResp<MessageListResponse>> getMessageList(@Body MessageTypeBean body);

    /** Deletes one message by its messageId. */
    @POST("api/message/deleteMessage")
    Single<BaseResp<AckBean>> deleteMessage(@Body MessageListItem item);
}
