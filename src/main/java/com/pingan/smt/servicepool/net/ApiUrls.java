/*
 * Holds the service-pool list endpoint, built once from the host when the class initializes.
 */
package com.pingan.smt.servicepool.net;

import com.garneren.lib.base.AppProxy;

public class ApiUrls {
    public static final String FIND_LIST_URL = AppProxy.getInstance().getHost() + "/api/app/servicePools/findListForApp.do";
}
