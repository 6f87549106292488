/*
 * Contract for loading banner list and detail data as ListResponse, plus reporting a version
 * number.
 */
package com.garneren.lib.workspace;

import com.garneren.lib.workspace.bean.ListResponse;

public interface BizProxy {
    /**
     * 获取轮播图列表数据
     */
    ListResponse loadBannerPage(int page,int cellID);

    /**
     * 获取轮播图详情
     */
    ListResponse loadBannerDetail(int page,int cellID);

    int getVersion();
}
