/*
 * Tells other parts of the app about changes to the card list by posting a fixed string on the
 * default EventBus. Subscribers receive these as String events, so they can tell the four kinds
 * apart only by the string's value.
 */
package com.garneren.business.ecardbag.utils;

import org.greenrobot.eventbus.EventBus;

public class EcardEventPoster {

    /**
     * 更新数据
     */
    public static void postListUpdated() {
        EventBus.getDefault().post("event_ecard_list_updated");
    }

    /**
     * 新增数据
     */
    public static void postListAdded() {
        EventBus.getDefault().post("event_ecard_list_added");
    }

    /**
     * 移除数据
     */
    public static void postListUnbind() {
        EventBus.getDefault().post("event_ecard_list_unbind");
    }

    /**
     * 排序
     */
    public static void postListSorted() {
        EventBus.getDefault().post("event_ecard_list_sorted");
    }

}
