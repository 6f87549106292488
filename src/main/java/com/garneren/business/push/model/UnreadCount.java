package com.garneren.business.push.model;

/**
 * The number of unread messages over all types, posted after each badge refresh.
 */
public class UnreadCount {
    public int unreadMessageNum;

    public UnreadCount(int unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }
}
