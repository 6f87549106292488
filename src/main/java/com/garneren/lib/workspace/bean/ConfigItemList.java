package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The config groups that are newer than the versions the app holds; empty when it is up to date.
 */
public class ConfigItemList {

    @SerializedName("list")
    public List<ConfigItem> list;
}
