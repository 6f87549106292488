/*
 * Start and end points of a navigation from the web page; coordinates come as strings, not
 * numbers.
 */
package com.garneren.lib.smtbrowser.entity;

/**
 * 网页传来的导航起止点
 */
public class MapNavigationBean {

    public String startLatitude;
    public String startLongitude;
    public String endLatitude;
    public String endLongitude;
    public String startAddress;
    public String endAddress;
}
