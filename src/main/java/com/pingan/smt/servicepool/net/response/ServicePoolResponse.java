/*
 * Gson model of the service-pool reply: entries to save, identifiers to delete, the new version,
 * and the expected total row count as a string.
 */
package com.pingan.smt.servicepool.net.response;

import com.google.gson.annotations.SerializedName;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;

import java.util.List;

public class ServicePoolResponse {
    @SerializedName("serviceList")
    public List<ServicePoolBean> serviceList;
    @SerializedName("serviceVersion")
    public String serviceVersion;
    @SerializedName("deServiceList")
    public List<String> deServiceList;
    @SerializedName("count")
    public String count;
}
