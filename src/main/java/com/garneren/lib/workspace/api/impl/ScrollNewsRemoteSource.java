/*
 * Fetches scrolling news through the same news-list endpoint and request as NewsRemoteSource. It
 * returns the whole NewsList from CacheKeys.extractData instead of only its item list.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.UserServiceProxy;
import com.garneren.lib.workspace.api.NewsListApi;
import com.garneren.lib.workspace.api.ScrollNewsDataSource;
import com.garneren.lib.workspace.bean.NewsList;
import com.garneren.lib.workspace.bean.PagedRequest;
import com.garneren.lib.workspace.utils.CacheKeys;

import retrofit2.Call;

public class ScrollNewsRemoteSource implements ScrollNewsDataSource {

    private final Context context;

    public ScrollNewsRemoteSource(Context context) {
        this.context = context;
    }

    @Override
    public NewsList getScrollNews() {
        String userCode;
        // A signed-in user is identified by user id; otherwise an empty code is sent.
        if (UserServiceProxy.getInstance().hasLoggedOn()) {
            userCode = UserServiceProxy.getInstance().getUserId();
        } else {
            userCode = "";
        }
        PagedRequest param = new PagedRequest(userCode, 0, 10);
        // The token is attached whatever the login state, as the user service reports it.
        param.setToken(UserServiceProxy.getInstance().getToken());
        NewsListApi api = ApiGenerator.createApi(NewsListApi.class);
        Call<BaseResp<NewsList>> result = api.fetchNewsList(new BaseParam<>(param));
        // The extractData result is returned as is, so whatever it yields for a failed call
        // reaches the caller unchanged.
        return CacheKeys.extractData(result);
    }
}
