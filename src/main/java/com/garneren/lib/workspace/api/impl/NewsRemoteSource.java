/*
 * Fetches news for the current user from the news-list endpoint and returns only the item list
 * from the NewsList that CacheKeys.extractData yields. It builds exactly the same request as
 * ScrollNewsRemoteSource; only the returned shape differs.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.UserServiceProxy;
import com.garneren.lib.workspace.api.NewsDataSource;
import com.garneren.lib.workspace.api.NewsListApi;
import com.garneren.lib.workspace.bean.NewsItem;
import com.garneren.lib.workspace.bean.NewsList;
import com.garneren.lib.workspace.bean.PagedRequest;
import com.garneren.lib.workspace.utils.CacheKeys;

import java.util.List;

import retrofit2.Call;

public class NewsRemoteSource implements NewsDataSource {

    private final Context context;

    public NewsRemoteSource(Context context) {
        this.context = context;
    }

    @Override
    public List<NewsItem> getNews() {
        String userCode;
        // A signed-out user is sent with an empty user code instead of a user id.
        if (UserServiceProxy.getInstance().hasLoggedOn()) {
            userCode = UserServiceProxy.getInstance().getUserId();
        } else {
            userCode = "";
        }
        PagedRequest param = new PagedRequest(userCode, 0, 10);
        // The token is read from the user service whether or not anyone is signed in.
        param.setToken(UserServiceProxy.getInstance().getToken());
        NewsListApi api = ApiGenerator.createApi(NewsListApi.class);
        Call<BaseResp<NewsList>> result = api.fetchNewsList(new BaseParam<>(param));
        NewsList newsList = CacheKeys.extractData(result);
        // Only the item list is returned; the rest of the NewsList is discarded.
        return newsList.newsList;
    }
}
