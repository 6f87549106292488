// Stand-in for the backend's weather service (desk of the server stand-in StandInServer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's weather service, over a small data set of cities it keeps:
 * - POST /api/platform/weather/gainWeatherInfo: today's weather of a city,
 *   data {weather: {cond_txt, tmp, cond_image_url, qlty, city}};
 * - POST /api/platform/weather/queryWeatherDetail: the city's detail, data {now, aqi, forecast
 *   (7 days from today), hourly (every 3 hours of today), lifeIndex (dressing, car washing, sport)}.
 * Both take the city as JSON {localCity} or as form field jsonData {"data":{localCity}}; "深圳市"
 * finds "深圳". A city not in the data set is an error. The air quality level (qlty) follows the
 * AQI bands; the hourly temperatures run from the day's low at 6 o'clock to its high at 15 o'clock;
 * the life indexes follow the temperature and the coming days' rain.
 */
public class WeatherDesk {

    static final String INFO = "/api/platform/weather/gainWeatherInfo";
    static final String DETAIL = "/api/platform/weather/queryWeatherDetail";

    /** One city of the data set: today's conditions and seven days of forecast, today first. */
    static class City {
        String name;
        int aqi;
        int pm25;
        int humidity;
        String windDir;
        int windScale;
        String[] conditions;
        int[] lows;
        int[] highs;
    }

    static class Info {
        String cond_txt;
        String tmp;
        String cond_image_url;
        String qlty;
        String city;
    }

    static class InfoAnswer {
        Info weather;
    }

    static class Now {
        String city;
        String weatherState;
        String tmp;
        String cond_image_url;
        String feel;
        String wind_dir;
        String wind_sc;
        String vis;
        String hum;
        String pres;
        String maxMin;
    }

    static class Aqi {
        String city;
        String aqi;
        String aqiType;
        String pm25;
    }

    static class Day {
        String city;
        String date;
        String time;
        String tmp_max;
        String tmp_min;
        String weatherState;
    }

    static class Hour {
        String city;
        String hour;
        String tmp;
        String weatherState;
    }

    static class LifeIndex {
        String city;
        String brf;
        String txt;
        String type;
    }

    static class Detail {
        Now now;
        Aqi aqi;
        List<Day> forecast = new ArrayList<>();
        List<Hour> hourly = new ArrayList<>();
        List<LifeIndex> lifeIndex = new ArrayList<>();
    }

    private final Map<String, City> cities = new LinkedHashMap<>();
    private Calendar today = Calendar.getInstance();
    private int hourOfDay = -1;

    WeatherDesk(StandInServer server) {
        putCity("深圳", 42, 18, 70, "东南风", 3, new String[]{"多云", "晴", "晴", "阵雨", "小雨", "多云", "晴"},
                new int[]{22, 21, 22, 23, 21, 20, 21}, new int[]{29, 30, 30, 27, 25, 27, 28});
        putCity("北京", 135, 98, 35, "北风", 4, new String[]{"霾", "阴", "晴", "晴", "多云", "小雪", "晴"},
                new int[]{-4, -3, -6, -7, -5, -8, -9}, new int[]{5, 4, 3, 2, 3, 0, 1});
        putCity("上海", 78, 52, 65, "东风", 2, new String[]{"小雨", "中雨", "阴", "多云", "晴", "晴", "多云"},
                new int[]{9, 8, 7, 8, 9, 10, 9}, new int[]{13, 12, 12, 14, 16, 17, 15});
        server.register(INFO, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return info(find(call.body));
            }
        });
        server.register(DETAIL, new StandInServer.Endpoint() {
            @Override
            public Object handle(StandInServer.Call call) throws StandInServer.ApiException {
                return detail(find(call.body));
            }
        });
    }

    /** Adds or replaces a city of the data set: seven days of conditions, lows and highs. */
    public synchronized void putCity(String name, int aqi, int pm25, int humidity, String windDir,
                                     int windScale, String[] conditions, int[] lows, int[] highs) {
        City city = new City();
        city.name = name;
        city.aqi = aqi;
        city.pm25 = pm25;
        city.humidity = humidity;
        city.windDir = windDir;
        city.windScale = windScale;
        city.conditions = conditions;
        city.lows = lows;
        city.highs = highs;
        cities.put(name, city);
    }

    /** Sets the day and hour the desk answers for (the current time by default). */
    public synchronized void setNow(Calendar day, int hour) {
        today = (Calendar) day.clone();
        hourOfDay = hour;
    }

    private synchronized City find(JsonObject body) throws StandInServer.ApiException {
        String name = StandInServer.string(StandInServer.dataOf(body), "localCity");
        name = name == null ? "" : name.trim();
        if (name.isEmpty()) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "localCity is required");
        }
        City city = cities.get(name);
        if (city == null && name.endsWith("市")) {
            city = cities.get(name.substring(0, name.length() - 1));
        }
        if (city == null) {
            throw new StandInServer.ApiException(StandInServer.BAD_REQUEST, "no weather for " + name);
        }
        return city;
    }

    private synchronized InfoAnswer info(City city) {
        Info info = new Info();
        info.city = city.name;
        info.cond_txt = city.conditions[0];
        info.tmp = String.valueOf(temperatureAt(city, hour()));
        info.qlty = quality(city.aqi);
        InfoAnswer answer = new InfoAnswer();
        answer.weather = info;
        return answer;
    }

    private synchronized Detail detail(City city) {
        Detail detail = new Detail();
        Now now = new Now();
        now.city = city.name;
        now.weatherState = city.conditions[0];
        int tmp = temperatureAt(city, hour());
        now.tmp = String.valueOf(tmp);
        // felt temperature: humid heat feels hotter, wind makes cold feel colder
        now.feel = String.valueOf(tmp >= 26 && city.humidity >= 60 ? tmp + 2
                : tmp <= 10 ? tmp - city.windScale / 2 : tmp);
        now.wind_dir = city.windDir;
        now.wind_sc = String.valueOf(city.windScale);
        now.hum = String.valueOf(city.humidity);
        now.vis = String.valueOf(city.aqi > 100 ? 5 : 20);
        now.pres = "1013";
        now.maxMin = city.lows[0] + "~" + city.highs[0] + "℃";
        detail.now = now;

        Aqi aqi = new Aqi();
        aqi.city = city.name;
        aqi.aqi = String.valueOf(city.aqi);
        aqi.aqiType = quality(city.aqi);
        aqi.pm25 = String.valueOf(city.pm25);
        detail.aqi = aqi;

        for (int i = 0; i < city.conditions.length; i++) {
            Calendar date = (Calendar) today.clone();
            date.add(Calendar.DAY_OF_MONTH, i);
            Day day = new Day();
            day.city = city.name;
            day.date = String.format(Locale.US, "%1$tY-%1$tm-%1$td", date);
            day.time = String.format(Locale.US, "%1$tm/%1$td", date);
            day.tmp_max = String.valueOf(city.highs[i]);
            day.tmp_min = String.valueOf(city.lows[i]);
            day.weatherState = city.conditions[i];
            detail.forecast.add(day);
        }
        for (int h = 0; h < 24; h += 3) {
            Hour hour = new Hour();
            hour.city = city.name;
            hour.hour = String.format(Locale.US, "%02d:00", h);
            hour.tmp = String.valueOf(temperatureAt(city, h));
            hour.weatherState = city.conditions[0];
            detail.hourly.add(hour);
        }
        detail.lifeIndex.add(dressing(city));
        detail.lifeIndex.add(carWashing(city));
        detail.lifeIndex.add(sport(city));
        return detail;
    }

    private int hour() {
        return hourOfDay >= 0 ? hourOfDay : Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Lowest at 6 o'clock, highest at 15 o'clock, straight lines between. */
    private static int temperatureAt(City city, int hour) {
        int low = city.lows[0];
        int high = city.highs[0];
        if (hour >= 6 && hour <= 15) {
            return low + Math.round((high - low) * (hour - 6) / 9f);
        }
        int sinceHigh = hour > 15 ? hour - 15 : hour + 9;
        return high - Math.round((high - low) * sinceHigh / 15f);
    }

    /** The air quality level of an AQI value (national bands). */
    static String quality(int aqi) {
        if (aqi <= 50) {
            return "优";
        } else if (aqi <= 100) {
            return "良";
        } else if (aqi <= 150) {
            return "轻度污染";
        } else if (aqi <= 200) {
            return "中度污染";
        } else if (aqi <= 300) {
            return "重度污染";
        }
        return "严重污染";
    }

    private static LifeIndex dressing(City city) {
        int mean = (city.lows[0] + city.highs[0]) / 2;
        LifeIndex index = newIndex(city, "drsg");
        if (mean >= 28) {
            index.brf = "炎热";
            index.txt = "天气炎热，宜穿短衫、短裤等清凉夏季服装。";
        } else if (mean >= 20) {
            index.brf = "舒适";
            index.txt = "建议穿长袖衬衫、单裤等服装。";
        } else if (mean >= 10) {
            index.brf = "较冷";
            index.txt = "建议穿夹克、薄毛衣等服装。";
        } else {
            index.brf = "寒冷";
            index.txt = "天气寒冷，建议穿棉衣、羽绒服等冬季服装。";
        }
        return index;
    }

    private static LifeIndex carWashing(City city) {
        LifeIndex index = newIndex(city, "cw");
        boolean rain = false;
        for (int i = 0; i < Math.min(3, city.conditions.length); i++) {
            rain |= city.conditions[i].contains("雨") || city.conditions[i].contains("雪");
        }
        index.brf = rain ? "不宜" : "适宜";
        index.txt = rain ? "未来三天有雨雪，不宜洗车。" : "未来三天无雨雪，适宜洗车。";
        return index;
    }

    private static LifeIndex sport(City city) {
        LifeIndex index = newIndex(city, "sport");
        boolean bad = city.aqi > 150 || city.conditions[0].contains("雨") || city.conditions[0].contains("雪");
        index.brf = bad ? "较不宜" : "适宜";
        index.txt = bad ? "天气或空气不佳，建议在室内运动。" : "天气较好，适宜户外运动。";
        return index;
    }

    private static LifeIndex newIndex(City city, String type) {
        LifeIndex index = new LifeIndex();
        index.city = city.name;
        index.type = type;
        return index;
    }
}
