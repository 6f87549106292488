/*
 * Pairs a configId with a config version, and ConfigRequest sends a list of these as configItems.
 * The empty constructor lets Gson create instances.
 */
package com.pingan.config.api.request;

import com.google.gson.annotations.SerializedName;

public class ConfigItem2 {
    @SerializedName("configId")
    public String configId;
    @SerializedName("configVersion")
    public String configVersion;

    public ConfigItem2(String configId, String configVersion) {
        this.configId = configId;
        this.configVersion = configVersion;
    }

    public ConfigItem2() {
    }
}
