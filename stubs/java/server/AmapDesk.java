// Stand-in for AMap's location host (desk of the server stand-in StandInServer).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for AMap's location host, which turns a fix into its address; the app's AMap location
 * client stand-in asks it when its option wants an address:
 * - GET /v3/geocode/regeo?location=lng,lat: {status:"1", regeocode:{formatted_address,
 *   addressComponent:{country, province, city, citycode, district, adcode}}} of the district whose
 *   bounds hold the point; a point outside every district gets an empty address (status "1"), a
 *   location that is not two numbers status "0".
 * It keeps a small data set of districts (in Shenzhen, Beijing and Shanghai), each with its bounds.
 */
public class AmapDesk {

    static final String REGEO = "/v3/geocode/regeo";

    static class Component {
        String country;
        String province;
        String city;
        String citycode;
        String district;
        String adcode;
        transient double south;
        transient double west;
        transient double north;
        transient double east;
    }

    static class Regeocode {
        String formatted_address = "";
        Component addressComponent = new Component();
    }

    static class Answer {
        String status;
        String info;
        Regeocode regeocode;
    }

    private final List<Component> districts = new ArrayList<>();

    AmapDesk(StandInServer server) {
        putDistrict("广东省", "深圳市", "0755", "福田区", "440304", 22.50, 113.98, 22.59, 114.10);
        putDistrict("广东省", "深圳市", "0755", "南山区", "440305", 22.48, 113.85, 22.62, 113.98);
        putDistrict("北京市", "北京市", "010", "东城区", "110101", 39.86, 116.38, 39.97, 116.45);
        putDistrict("上海市", "上海市", "021", "黄浦区", "310101", 31.19, 121.46, 31.25, 121.51);
        server.register(REGEO, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) {
                String location = call.request.getRequestUrl().queryParameter("location");
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(new Gson().toJson(regeo(location)));
            }
        });
    }

    /** Adds a district with its bounds (south, west, north, east in degrees). */
    private void putDistrict(String province, String city, String citycode, String district,
                             String adcode, double south, double west, double north, double east) {
        Component c = new Component();
        c.country = "中国";
        c.province = province;
        c.city = city;
        c.citycode = citycode;
        c.district = district;
        c.adcode = adcode;
        c.south = south;
        c.west = west;
        c.north = north;
        c.east = east;
        districts.add(c);
    }

    private synchronized Answer regeo(String location) {
        Answer answer = new Answer();
        double lng;
        double lat;
        try {
            String[] parts = location.split(",");
            lng = Double.parseDouble(parts[0]);
            lat = Double.parseDouble(parts[1]);
        } catch (RuntimeException e) {
            answer.status = "0";
            answer.info = "INVALID_PARAMS";
            return answer;
        }
        answer.status = "1";
        answer.info = "OK";
        answer.regeocode = new Regeocode();
        for (Component c : districts) {
            if (lat >= c.south && lat <= c.north && lng >= c.west && lng <= c.east) {
                answer.regeocode.addressComponent = c;
                answer.regeocode.formatted_address = c.province
                        + (c.city.equals(c.province) ? "" : c.city) + c.district;
                break;
            }
        }
        return answer;
    }
}
