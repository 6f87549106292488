/*
 * Contract for loading the banner list for a given banner request.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.BannerList;

public interface BannerDataSource {
    BannerList getBanner(BannerParam param);
}
