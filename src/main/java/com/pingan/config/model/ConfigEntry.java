package com.pingan.config.model;

import com.google.gson.a.c;

/**
 * Field names match the config table columns, except that the table's id column has no field here.
 */
public class ConfigEntry {
    @c("configId")
    public String configId;

    @c("configVersion")
    public String configVersion;

    @c("chineseName")
    public String chineseName;

    @c("englishName")
    public String englishName;

    @c("configContent")
    public String configContent;

    @c("appVersion")
    public String appVersion;

}
