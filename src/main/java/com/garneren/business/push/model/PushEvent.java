package com.garneren.business.push.model;

/**
 * Posted by the detail screen after a delete: the newest remaining message of a type (time 0 and
 * empty texts when none is left), for the centre's row of that type.
 */
public class PushEvent {
    public String messageType;
    public long lastedPushTime;
    public String lastedMessage;
    public String content;

    public PushEvent(String messageType, long lastedPushTime, String lastedMessage, String content) {
        this.messageType = messageType;
        this.lastedPushTime = lastedPushTime;
        this.lastedMessage = lastedMessage;
        this.content = content;
    }
}
