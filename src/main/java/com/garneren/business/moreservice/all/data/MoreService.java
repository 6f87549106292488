/*
 * Gson targets for the more-services configuration: a list of sections, each with a type, a header
 * of title and event id, and its items, all mapped by the names in SerializedName.
 */
package com.garneren.business.moreservice.all.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 更多服务页的配置（配置中心 "pasc.smt.moreServices"）：按分类排列的服务。
 */
public class MoreService {

    @SerializedName("sections")
    public List<ServiceSection> sections;

    public static class ServiceSection {
        @SerializedName("type")
        public String type;
        @SerializedName("header")
        public Header header;
        @SerializedName("items")
        public List<MoreServiceItem> items;
    }

    public static class Header {
        @SerializedName("title")
        public String title;
        @SerializedName("eventId")
        public String eventId;
    }
}
