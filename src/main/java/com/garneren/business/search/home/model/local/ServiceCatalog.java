/*
 * Gson model pairing a catalog version string with its list of ServiceBean entries.
 */
package com.garneren.business.search.home.model.local;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceCatalog {
    @SerializedName("versionNo")
    public String versionNo;

    @SerializedName("serviceList")
    public List<ServiceBean> serviceList;
}
