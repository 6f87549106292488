/*
 * Contract for loading news items as a plain list, with no request parameters.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.NewsItem;

import java.util.List;

public interface NewsDataSource {
    List<NewsItem> getNews();
}
