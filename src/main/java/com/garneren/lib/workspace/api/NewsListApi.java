/*
 * Retrofit declaration of the news-list POST. It is form-encoded, with the wrapped PagedRequest in
 * the jsonData field, and both the news and scroll-news remote sources call it.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.bean.NewsList;
import com.garneren.lib.workspace.bean.PagedRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsListApi {
    @FormUrlEncoded
    @POST("nantongsmt/societyNews/getNewsList.do")
    Call<BaseResp<NewsList>> fetchNewsList(@Field(value="jsonData") BaseParam<PagedRequest> baseParam);
}
