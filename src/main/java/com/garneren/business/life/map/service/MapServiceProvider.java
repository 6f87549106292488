/*
 * Fetches the map service from Router by its route path and casts it to MapService.
 */
package com.garneren.business.life.map.service;

import com.garneren.lib.router.Router;

public class MapServiceProvider extends Router {
    public static MapService getMapService() {
        return (MapService) getService("/map/interfaceService/service");
    }
}
