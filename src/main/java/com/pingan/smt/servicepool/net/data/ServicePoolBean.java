package com.pingan.smt.servicepool.net.data;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One service of the service pool: the route its identifier opens. A row of the `ServicePoolBean`
 * table (ServicePoolBeanAdapter), keyed by identifier.
 */
public class ServicePoolBean extends BaseModel {
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("route")
    public String route;
}
