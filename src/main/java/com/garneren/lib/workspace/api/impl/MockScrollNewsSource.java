/*
 * Mock scroll-news source that parses the fake/getScrollNews.json asset into a NewsList on each
 * call. Unlike the news mock, it targets the NewsList class directly, so the JSON root is an
 * object rather than an array.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.garneren.lib.workspace.api.ScrollNewsDataSource;
import com.garneren.lib.workspace.bean.NewsList;
import com.garneren.business.emrgency.asset.AssetReader;

public class MockScrollNewsSource extends BaseMockSource implements ScrollNewsDataSource {

    public MockScrollNewsSource(Context context) {
        super(context);
    }

    @Override
    public NewsList getScrollNews() {
        String fakeJson = AssetReader.readAsset(getContext(), "fake/getScrollNews.json");
        Gson gson = new Gson();
        return gson.fromJson(fakeJson, NewsList.class);
    }
}
