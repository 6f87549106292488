package com.garneren.business.workspace.widget;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garneren.lib.widget.tangram.BaseViewBinder;
import com.garneren.lib.workspace.bean.NewsItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's scrolling news: the news items of the cell's "news" ({title, type, ...}), one
 * shown at a time; a tapped item posts a MarqueeNewsClickEvent with its position.
 */
public class MarqueeNewsCell extends BaseViewBinder<MarqueeNewsView> {

    @Override
    protected void bindViewData(MarqueeNewsView view) {
        super.bindViewData(view);
        JSONArray news = extras == null ? null : extras.optJSONArray("news");
        List<NewsItem> items = news == null ? new ArrayList<NewsItem>()
                : new Gson().<List<NewsItem>>fromJson(news.toString(), new TypeToken<ArrayList<NewsItem>>() {
                }.getType());
        view.setNews(items);
    }
}
