/*
 * Retrofit declaration of the announcement-list endpoint; the parameter object is serialized as
 * the JSON request body rather than as a form field.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.bean.AnnouncementList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AnnouncementApi {
    @POST("api/platform/proclamation/online/list")
    Call<BaseResp<AnnouncementList>> fetchAnnouncement(@Body AnnouncementParam param);

}
