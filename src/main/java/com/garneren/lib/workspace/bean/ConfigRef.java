package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A config group and the version of it the app holds.
 */
public class ConfigRef {

    @SerializedName("configId")
    private final String configId;
    @SerializedName("configVersion")
    private final String configVersion;

    public ConfigRef(String configId, String configVersion) {
        this.configId = configId;
        this.configVersion = configVersion;
    }
}
