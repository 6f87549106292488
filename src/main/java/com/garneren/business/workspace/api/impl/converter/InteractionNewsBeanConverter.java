/*
 * Maps news-center NewsData records onto workspace NewsItem beans field by field, turning the
 * millisecond issue-date timestamp into a yyyy-MM-dd string and the type text into an int. The
 * list overload applies the single-item mapping to each element in order.
 */
package com.garneren.business.workspace.api.impl.converter;

import android.text.TextUtils;

import com.garneren.lib.newscenter.bean.NewsData;
import com.garneren.lib.workspace.bean.NewsItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InteractionNewsBeanConverter {

    public NewsItem from(NewsData data) {
        NewsItem newsItem = new NewsItem();
        newsItem.setId(data.id);
        newsItem.setTitle(data.title);
        newsItem.setSummary(data.summary);
        newsItem.setSource(data.source);
        String date = data.issueDate;
        // 时间戳转换成yyyy-mm-dd的日期格式
        if (!TextUtils.isEmpty(date)) {
            try {
                // Formats in the device's default time zone, so "0" becomes 1970-01-01 in UTC; a
                // non-numeric value is caught and kept as the raw string.
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(date)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        newsItem.setDate(date);
        newsItem.setTitlePicture(data.titlePicture);
        if (!TextUtils.isEmpty(data.type)) {
            newsItem.setType(Integer.parseInt(data.type));
        }
        return newsItem;
    }

    /**
     * A null input list yields an empty list rather than null.
     */
    public List<NewsItem> from(List<NewsData> dataList) {
        List<NewsItem> list = new ArrayList<>();
        if (dataList != null) {
            for (NewsData data : dataList) {
                list.add(from(data));
            }
        }
        return list;
    }
}
