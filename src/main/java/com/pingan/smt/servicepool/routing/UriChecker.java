package com.pingan.smt.servicepool.routing;

import android.net.Uri;

public class UriChecker {
    public static boolean isSmtServiceUri(Uri uri) {
        // Both the scheme and the host must match exactly.
        return "smt".equals(uri.getScheme()) && "smt.service".equals(uri.getHost());
    }

    public static boolean isSmtServiceUrl(String url){
        // A null url throws NullPointerException, and any string starting with this prefix
        // matches.
        if (!url.startsWith("smt://smt.service")){
            return false;
        }
        return true;
    }
}
