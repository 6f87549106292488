/*
 * Request body for the service-pool call. Gson writes the three fields under the names appType,
 * appVersion and serviceVersion, the last carrying the locally stored pool version.
 */
package com.pingan.smt.servicepool.net.request;

import com.google.gson.annotations.SerializedName;

public class ServicePoolRequest {
    public ServicePoolRequest(String appType, String appVersion, String serviceVersion) {
        this.appType = appType;
        this.appVersion = appVersion;
        this.serviceVersion = serviceVersion;
    }

    @SerializedName("appType")
    public String appType;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("serviceVersion")
    public String serviceVersion;
}
