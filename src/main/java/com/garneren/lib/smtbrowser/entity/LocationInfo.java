/*
 * Carries a location to the web page as public fields set once by the constructor, coordinates
 * first, then the area and address texts, then the two codes.
 */
package com.garneren.lib.smtbrowser.entity;

/**
 * 回给网页的定位信息
 */
public class LocationInfo {

    public double longitude;
    public double latitude;
    public String area;
    public String province;
    public String city;
    public String district;
    public String address;
    public String cityCode;
    public String adCode;

    /**
     * Arguments are positional and seven Strings come in a row, so swapping city and district, or
     * cityCode and adCode, still compiles.
     */
    public LocationInfo(double longitude, double latitude, String area, String province, String city,
                        String district, String address, String cityCode, String adCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.area = area;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }
}
