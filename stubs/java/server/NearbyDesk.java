// Stand-in for the backend's nearby-life place search (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's nearby-life place search: POST /api/platform/mapSearchInfo/getList,
 * JSON {name, latitude, longitude, radius}: {name, locs: [{locName, locAddr, latitude,
 * longitude}]}, the places of that category within radius metres (0 or less: 3000) of the point,
 * nearest first. It keeps a few places around Futian, Shenzhen; addPlace adds one.
 */
public class NearbyDesk {

    static final String SEARCH = "/api/platform/mapSearchInfo/getList";
    static final int DEFAULT_RADIUS = 3000;

    static class Place {
        String locName;
        String locAddr;
        double latitude;
        double longitude;
        transient String category;
    }

    static class Found {
        String name;
        List<Place> locs = new ArrayList<>();
    }

    private final List<Place> places = new ArrayList<>();

    NearbyDesk(StandInServer server) {
        addPlace("银行", "招商银行(福田支行)", "深圳市福田区深南大道7088号", 22.5405, 114.0520);
        addPlace("药店", "大参林药店(福华路店)", "深圳市福田区福华路88号", 22.5372, 114.0561);
        addPlace("加油站", "中国石化(滨河加油站)", "深圳市福田区滨河大道5003号", 22.5268, 114.0458);
        addPlace("公共厕所", "市民中心公共厕所", "深圳市福田区福中三路", 22.5433, 114.0590);
        server.register(SEARCH, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return search(call.body, call.required("name"));
            }
        });
    }

    /** Adds a place of a category. */
    public synchronized void addPlace(String category, String name, String address, double latitude, double longitude) {
        Place place = new Place();
        place.category = category;
        place.locName = name;
        place.locAddr = address;
        place.latitude = latitude;
        place.longitude = longitude;
        places.add(place);
    }

    private synchronized Found search(JsonObject body, String category) throws StandInServer.ApiException {
        final double latitude;
        final double longitude;
        int radius;
        try {
            latitude = body.get("latitude").getAsDouble();
            longitude = body.get("longitude").getAsDouble();
            radius = body.has("radius") ? body.get("radius").getAsInt() : 0;
        } catch (RuntimeException e) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "latitude and longitude are required");
        }
        if (radius <= 0) {
            radius = DEFAULT_RADIUS;
        }
        Found found = new Found();
        found.name = category;
        for (Place place : places) {
            if (category.equals(place.category)
                    && distance(latitude, longitude, place.latitude, place.longitude) <= radius) {
                found.locs.add(place);
            }
        }
        found.locs.sort((a, b) -> Double.compare(distance(latitude, longitude, a.latitude, a.longitude),
                distance(latitude, longitude, b.latitude, b.longitude)));
        return found;
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
