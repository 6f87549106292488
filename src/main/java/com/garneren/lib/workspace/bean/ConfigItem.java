package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One config group as the config centre holds it: its id, version and content.
 */
public class ConfigItem {

    @SerializedName("configId")
    public String configId;
    @SerializedName("configVersion")
    public String configVersion;
    @SerializedName("configContent")
    public String configContent;
}
