package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banners of an app page, in the order they show.
 */
public class BannerList {

    @SerializedName("bannerList")
    public List<BannerBean> bannerList;
}
