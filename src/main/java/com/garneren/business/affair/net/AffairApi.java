/*
 * Fetches one page of government news. getNewsList packs the type, page number and page size into
 * a NewsListParam and posts it as the body through a Service proxy built by ApiGenerator. The
 * Single then goes through a RespTransformer, which unwraps the BaseResp so subscribers get the
 * bare list.
 */
package com.garneren.business.affair.net;

import com.garneren.business.affair.db.NewsInfo;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.transform.RespTransformer;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Government news requests. Pages count from 0.
 */
public class AffairApi {

    interface Service {
        @POST("api/platform/govNews/getNewsList")
        Single<BaseResp<List<NewsInfo>>> getNewsList(@Body NewsListParam param);
    }

    static class NewsListParam {
        String type;
        int pageNum;
        int pageSize;

        NewsListParam(String type, int pageNum, int pageSize) {
            this.type = type;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }

    /** One page of the news of a type, newest first; the result arrives on the main thread. */
    public static Single<List<NewsInfo>> getNewsList(String type, int pageNum, int pageSize) {
        // The transformer is typed here so that compose yields Single<List<NewsInfo>> rather than
        // the wrapped response.
        RespTransformer<List<NewsInfo>> transformer = RespTransformer.newInstance();
        return ApiGenerator.createApi(Service.class)
                .getNewsList(new NewsListParam(type, pageNum, pageSize))
                .compose(transformer);
    }
}
