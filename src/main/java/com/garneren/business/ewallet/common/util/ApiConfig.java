/*
 * Holds the gateway base URL in a public static that can be reassigned; getBaseUrl returns its
 * current value.
 */
package com.garneren.business.ewallet.common.util;

public class ApiConfig {
    public static String baseUrl = "https://gateway.example/purse-gateway/";

    public static String getBaseUrl() {
        return baseUrl;
    }

}
