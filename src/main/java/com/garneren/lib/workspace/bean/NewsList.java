package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of news items.
 */
public class NewsList {

    @SerializedName("newsList")
    public List<NewsItem> newsList;
}
