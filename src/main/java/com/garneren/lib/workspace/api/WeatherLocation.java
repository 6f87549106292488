/*
 * Mutable holder for a location fix: place names, coordinates and a locating flag, each with a
 * plain getter and setter and no checks.
 */
package com.garneren.lib.workspace.api;

public class WeatherLocation {
    /**
     * Starts as false until setLocating is called.
     */
    private boolean locating;
    /**
     * Each place name stays null until it is set.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Latitude and longitude start at 0.0, so a coordinate that was never set cannot be told apart
     * from a real zero value.
     */
    private double latitude;
    private double longitude;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public boolean isLocating() {
        return locating;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

}
