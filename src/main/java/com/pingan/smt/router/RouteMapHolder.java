/*
 * Holds the one static source-to-target path map used by PathReplaceRouteService. getRouteMap
 * returns the live map itself, so anything put into it is seen by every reader.
 */
package com.pingan.smt.router;

import java.util.HashMap;

public class RouteMapHolder {

    private static final HashMap<String, String> routeMap = new HashMap<>();

    static {
        routeMap.put("/user/login/main", "/login/main/act");
    }

    public static HashMap<String, String> getRouteMap(){
        return routeMap;
    }
}
