/*
 * Request body for the announcement endpoint. Its three string fields are filled through setters,
 * and Gson writes them under the names in the annotations, which must match the server's keys.
 */
package com.garneren.lib.workspace.api;

import com.google.gson.annotations.SerializedName;

public class AnnouncementParam {
    @SerializedName("publishPage")
    private String publishPage;
    @SerializedName("osType")
    private String osType;
    @SerializedName("version")
    private String version;

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPublishPage(String publishPage) {
        this.publishPage = publishPage;
    }
}
