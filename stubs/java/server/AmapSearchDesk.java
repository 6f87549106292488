// Stand-in for AMap's place search host (desk of the server stand-in StandInServer).
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for AMap's place search host, which the app's PoiSearch stand-in asks:
 * - GET /v3/place/text?keywords=&types=&city=&offset=&page=: the places whose name or address
 *   holds the keywords (all when empty), of one of the types ("|" between them, all when empty),
 *   in the city (its name, citycode or adcode; all when empty), in the order they were added;
 * - GET /v3/place/around?location=lng,lat&radius=&...: the same within radius metres (3000 when
 *   not given) of the point, nearest first, each with its distance.
 * Answer: {status:"1", count: all matches, pois: page `page` (from 1) of `offset` (20) places
 * {id, name, type, address, location:"lng,lat", pname, cityname, adname, adcode, citycode,
 * distance}}; an unreadable location or number gives status "0". It keeps a few places around
 * Futian, Shenzhen; addPlace adds one.
 */
public class AmapSearchDesk {

    static final String TEXT = "/v3/place/text";
    static final String AROUND = "/v3/place/around";

    static class Poi {
        String id;
        String name;
        String type;
        String address;
        String location;
        String pname;
        String cityname;
        String adname;
        String adcode;
        String citycode;
        Integer distance;
        transient double latitude;
        transient double longitude;
    }

    static class Answer {
        String status = "1";
        String info = "OK";
        String count = "0";
        List<Poi> pois = new ArrayList<>();
    }

    private final List<Poi> places = new ArrayList<>();

    AmapSearchDesk(StandInServer server) {
        addPlace("深圳市民中心", "风景名胜", "福中三路", "福田区", "440304", 22.5431, 114.0579);
        addPlace("福田交通枢纽", "交通设施服务", "深南大道与益田路交汇处", "福田区", "440304", 22.5360, 114.0556);
        addPlace("卓越世纪中心", "商务住宅", "福华三路与金田路交汇处", "福田区", "440304", 22.5345, 114.0612);
        addPlace("莲花山公园", "风景名胜", "红荔路6030号", "福田区", "440304", 22.5550, 114.0560);
        addPlace("福田区人民医院", "医疗保健服务", "福田区福强路3002号", "福田区", "440304", 22.5218, 114.0530);
        StandInServer.Endpoint endpoint = new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(new Gson().toJson(search(call.request.getRequestUrl())));
            }
        };
        server.register(TEXT, endpoint);
        server.register(AROUND, endpoint);
    }

    /** Adds a place in Shenzhen, Guangdong; returns its id. */
    public synchronized String addPlace(String name, String type, String address, String district, String adcode,
                                        double latitude, double longitude) {
        Poi poi = new Poi();
        poi.id = "P" + (places.size() + 1);
        poi.name = name;
        poi.type = type;
        poi.address = address;
        poi.pname = "广东省";
        poi.cityname = "深圳市";
        poi.citycode = "0755";
        poi.adname = district;
        poi.adcode = adcode;
        poi.latitude = latitude;
        poi.longitude = longitude;
        poi.location = longitude + "," + latitude;
        places.add(poi);
        return poi.id;
    }

    private synchronized Answer search(HttpUrl url) {
        Answer answer = new Answer();
        String keywords = orEmpty(url.queryParameter("keywords"));
        String types = orEmpty(url.queryParameter("types"));
        String city = orEmpty(url.queryParameter("city"));
        boolean around = AROUND.equals(url.encodedPath());
        double latitude = 0;
        double longitude = 0;
        int radius;
        int offset;
        int page;
        try {
            offset = number(url.queryParameter("offset"), 20);
            page = number(url.queryParameter("page"), 1);
            radius = number(url.queryParameter("radius"), 3000);
            if (around) {
                String[] location = url.queryParameter("location").split(",");
                longitude = Double.parseDouble(location[0]);
                latitude = Double.parseDouble(location[1]);
            }
        } catch (RuntimeException e) {
            answer.status = "0";
            answer.info = "INVALID_PARAMS";
            return answer;
        }
        List<Poi> found = new ArrayList<>();
        for (Poi poi : places) {
            if ((poi.name.contains(keywords) || poi.address.contains(keywords))
                    && (types.isEmpty() || Arrays.asList(types.split("\\|")).contains(poi.type))
                    && (city.isEmpty() || city.equals(poi.cityname) || city.equals(poi.citycode) || city.equals(poi.adcode))) {
                Poi copy = new Gson().fromJson(new Gson().toJson(poi), Poi.class);
                if (around) {
                    copy.distance = (int) Math.round(NearbyDesk.distance(latitude, longitude, poi.latitude, poi.longitude));
                    if (copy.distance > radius) {
                        continue;
                    }
                }
                found.add(copy);
            }
        }
        if (around) {
            found.sort((a, b) -> a.distance - b.distance);
        }
        answer.count = String.valueOf(found.size());
        int from = Math.min(Math.max(page - 1, 0) * offset, found.size());
        answer.pois = new ArrayList<>(found.subList(from, Math.min(from + offset, found.size())));
        return answer;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static int number(String value, int absent) {
        return value == null || value.isEmpty() ? absent : Integer.parseInt(value);
    }
}
