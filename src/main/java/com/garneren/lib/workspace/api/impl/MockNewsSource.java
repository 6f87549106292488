/*
 * Mock news source that returns the list parsed from the fake/getNews.json asset, read again on
 * each call.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garneren.lib.workspace.api.NewsDataSource;
import com.garneren.lib.workspace.bean.NewsItem;
import com.garneren.business.emrgency.asset.AssetReader;

import java.util.ArrayList;
import java.util.List;

public class MockNewsSource extends BaseMockSource implements NewsDataSource {

    public MockNewsSource(Context context) {
        super(context);
    }

    @Override
    public List<NewsItem> getNews() {
        String fakeJson = AssetReader.readAsset(getContext(), "fake/getNews.json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<NewsItem> type that erasure would
        // lose, so Gson builds NewsItem elements rather than generic maps. The JSON root must
        // therefore be an array.
        return gson.fromJson(fakeJson, new TypeToken<ArrayList<NewsItem>>() {
        }.getType());
    }
}
