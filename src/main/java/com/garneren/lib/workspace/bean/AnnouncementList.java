package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The announcements online for a page, each a title and its text.
 */
public class AnnouncementList {

    @SerializedName("list")
    public List<Announcement> list;

    public static class Announcement {
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
    }
}
