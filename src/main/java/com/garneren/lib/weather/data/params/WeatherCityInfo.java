/*
 * Holds one picked or located place (city, district, display name, location flag and coordinates)
 * and turns it into display text. The location flag changes the branch taken by buildShowName,
 * getLocationText and getMatchingName. buildShowName fills showName lazily, and getShowName then
 * cuts it down to the part after its first space. serialize and deserialize round-trip the whole
 * object through Java serialization and Base64, so it can be kept as a string.
 */
package com.garneren.lib.weather.data.params;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WeatherCityInfo implements Serializable {
    private String city;
    private String district;
    /**
     * Cached display text; once it is non-empty, buildShowName returns it unchanged even if city
     * or district change later.
     */
    private String showName;
    /**
     * True for a located place, false for a picked one; the constructor starts it as false.
     */
    private boolean location;
    private double latitude;
    private double longitude;

    public WeatherCityInfo(String city) {
        this.city = city;
        this.location = false;
    }

    public static WeatherCityInfo deserialize(String base64String) {
        try {
            // Null or empty input returns null before any stream is opened.
            if (TextUtils.isEmpty(base64String)) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object obj = ois.readObject();
            bais.close();
            ois.close();
            // Any failure, including bad Base64, a read error or a cast failing on another object
            // type, lands in the catch and yields null, so callers must null-check.
            return (WeatherCityInfo) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 显示名称；含空格时只取空格后的部分
     */
    public String getShowName() {
        // Keeps the text after the first space: showName "Hangzhou Xihu" gives "Xihu". A name
        // without a space falls through to buildShowName.
        if (!TextUtils.isEmpty(showName) && showName.contains(" ")) {
            int spaceIndex = showName.indexOf(" ");
            String districtName = showName.substring(spaceIndex);
            return districtName.trim();
        }
        return buildShowName();
    }

    public String serialize() {
        String base64String;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        base64String =
                new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
        try {
            byteArrayOutputStream.close();
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64String;
    }

    /**
     * 返回是否为定位状态
     */
    public boolean isLocation() {
        return location;
    }

    public String buildShowName() {
        if (TextUtils.isEmpty(showName)) {
            String districtName = "";
            if (!TextUtils.isEmpty(district)) {
                districtName = district;
                // A picked place returns its district, or else its city, without caching it; only
                // located places, or places with neither name, reach setShowName.
                if (!location) {
                    // 选择的城市，优先显示区县
                    return districtName;
                }
            }
            if (!TextUtils.isEmpty(city)) {
                if (!location) {
                    return city;
                }
                // Builds "city district", e.g. "Hangzhou Xihu", so getShowName can later take the
                // part after the space. With no district, "Hangzhou " is trimmed to "Hangzhou" by
                // setShowName.
                districtName = city + " " + districtName;
            }
            // When both names are empty this stores an empty string, so the next call goes through
            // the build again.
            setShowName(districtName);
        }
        return showName;
    }

    /**
     * @return 这个地点的名称
     */
    public String getLocationText() {
        String locationText;
        if (location) {
            // 定位，去掉“市”
            locationText = "";
            if (!TextUtils.isEmpty(city)) {
                // Removes every 市, so city 杭州市 with district 西湖区 gives 西湖区,杭州.
                locationText = city.replace("市", "");
            }
            if (!TextUtils.isEmpty(district)) {
                // The district comes first, joined by a comma; with no district the result is just
                // the city text, and with neither name it is empty.
                locationText = district + "," + locationText;
            }
        } else {
            // 选择
            locationText = "";
            if (!TextUtils.isEmpty(city)) {
                locationText = city;
            }
            if (!TextUtils.isEmpty(district)) {
                locationText = district + "," + locationText;
            }
        }
        return locationText;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setShowName(String showName) {
        // Non-empty text is trimmed; null or empty input is stored as given, the same rule setCity
        // and setDistrict follow.
        this.showName = !TextUtils.isEmpty(showName) ? showName.trim() : showName;
    }

    /**
     * 搜索城市的时候，位置字段开头匹配字段
     */
    public String getMatchingName(String queryText) {
        // Only a located place with a non-empty query is matched by prefix: query "Han" on city
        // "Hangzhou" with district "Xihu" returns "Xihu". A query that matches neither part still
        // returns the city.
        if (location && !TextUtils.isEmpty(queryText)) {
            if (!TextUtils.isEmpty(city) && city.startsWith(queryText)) {
                if (!TextUtils.isEmpty(district)) {
                    return district;
                }
                return city;
            } else if (!TextUtils.isEmpty(district) && district.startsWith(queryText)) {
                return district;
            } else {
                return city;
            }
        }
        // Picked places, and empty queries, fall back to the display name.
        return getShowName();
    }

    public void setCity(String city) {
        this.city = !TextUtils.isEmpty(city) ? city.trim() : city;
    }

    public void setDistrict(String district) {
        this.district = !TextUtils.isEmpty(district) ? district.trim() : district;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("WeatherCityInfo [ city=")
                .append(city)
                .append(", district=")
                .append(district)
                .append(", showName= ")
                .append(showName)
                .append(", isLocation=")
                .append(location)
                .append(", latitude=")
                .append(latitude)
                .append(", longitude=")
                .append(longitude)
                .append("]");
        return buffer.toString();
    }
}
