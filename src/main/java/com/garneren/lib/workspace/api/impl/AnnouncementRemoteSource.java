/*
 * Fetches announcements from the server by building the Retrofit API and handing its call to
 * CacheKeys.extractData, which produces the returned list.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.workspace.api.AnnouncementApi;
import com.garneren.lib.workspace.api.AnnouncementDataSource;
import com.garneren.lib.workspace.api.AnnouncementParam;
import com.garneren.lib.workspace.bean.AnnouncementList;
import com.garneren.lib.workspace.utils.CacheKeys;

import retrofit2.Call;

public class AnnouncementRemoteSource implements AnnouncementDataSource {

    private final Context context;

    public AnnouncementRemoteSource(Context context) {
        this.context = context;
    }

    @Override
    public AnnouncementList getAnnouncement(AnnouncementParam param) {
        // A fresh API instance is requested on every call; it implements AnnouncementApi.
        AnnouncementApi api = ApiGenerator.createApi(AnnouncementApi.class);
        // Retrofit only prepares the request here. The Call is passed unexecuted to extractData,
        // and whatever that returns goes back to the caller unchanged.
        Call<BaseResp<AnnouncementList>> result = api.fetchAnnouncement(param);
        return CacheKeys.extractData(result);
    }
}
