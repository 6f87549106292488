/*
 * Mutable record of one location result: coordinates plus address parts. Its getters and setters
 * store and return values as given, without checks.
 */
package com.garneren.lib.lbs.location.bean;

/**
 * 一次定位的结果
 */
public class PascLocationData {

    /**
     * Coordinates default to 0.0 until set, so an unset pair looks like a real point at 0,0.
     * Callers cannot tell the two apart from these fields alone.
     */
    private double latitude;
    private double longitude;
    /**
     * The address strings stay null until set, so any of them can be null in a result that was
     * filled only partly.
     */
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;
    private String aoiName;
    private String cityCode;
    private String adCode;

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
