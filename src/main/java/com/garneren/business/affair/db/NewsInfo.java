package com.garneren.business.affair.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One government news item of a news list: its row shows the title, the publishing unit, the
 * publishing time (epoch milliseconds) and how often it was read.
 */
public class NewsInfo implements MultiItemEntity {

    public static final int TYPE_NEWS = 1;

    public String id;
    public String title;
    public String publishUnit;
    public long infoTime;
    public int clickCount;

    @Override
    public int getItemType() {
        return TYPE_NEWS;
    }
}
