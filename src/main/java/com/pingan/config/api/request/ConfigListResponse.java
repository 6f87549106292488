/*
 * Response payload whose list of entries ConfigRepository saves and then emits.
 */
package com.pingan.config.api.request;

import com.google.gson.annotations.SerializedName;
import com.pingan.config.model.ConfigEntry;

import java.util.List;

public class ConfigListResponse {
    @SerializedName("list")
    public List<ConfigEntry> list;
}
