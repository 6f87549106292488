/*
 * A city for the weather display, made either empty or fully through the six-argument constructor.
 * Apart from province, every field is read-only once constructed.
 */
package com.garneren.lib.workspace.bean;

/**
 * The city whose weather the home page shows (the located one or one the user chose).
 */
public class WeatherCity {

    private String province;
    private String cityName;
    private String districtName;
    private String showName;
    private boolean location;
    private double longitude;
    private double latitude;

    /**
     * Leaves strings null, location false and both coordinates 0.0.
     */
    public WeatherCity() {
    }

    /**
     * Province is not set here; setProvince is its only writer.
     */
    public WeatherCity(String cityName, String districtName, String showName, boolean location,
                       double longitude, double latitude) {
        this.cityName = cityName;
        this.districtName = districtName;
        this.showName = showName;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Nothing here reads province back.
     */
    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getShowName() {
        return showName;
    }

    public boolean isLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
