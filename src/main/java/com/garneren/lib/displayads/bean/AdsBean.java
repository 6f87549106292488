package com.garneren.lib.displayads.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One advertisement as the ads server sends it: picture, where a tap leads (picSkipUrl), how many
 * seconds a splash ad stays (showTime), and for a popup an optional HTML content.
 */
public class AdsBean implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("picSkipUrl")
    public String picSkipUrl;
    @SerializedName("showTime")
    public int showTime;
    @SerializedName("content")
    public String content;
}
