/*
 * Gson model of one config record from the server; ConfigManager picks the entry by configId and
 * parses its configContent into the caller's class.
 */
package com.pingan.config.model;

import com.google.gson.annotations.SerializedName;

public class ConfigEntry {
    @SerializedName("configId")
    public String configId;

    @SerializedName("configVersion")
    public String configVersion;

    @SerializedName("chineseName")
    public String chineseName;

    @SerializedName("englishName")
    public String englishName;

    @SerializedName("configContent")
    public String configContent;

    @SerializedName("appVersion")
    public String appVersion;

}
