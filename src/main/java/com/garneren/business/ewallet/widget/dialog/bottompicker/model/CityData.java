/*
 * Holds the three parallel lists a CityPicker needs: provinces, cities per province index, and
 * districts per province and city index. The constructor stores the given lists as they are,
 * without copying them.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.model;

import java.util.List;

/**
 * wrap all data of provinces, cities and districts
 */

public class CityData {

    public List<Province> provinces;
    public List<List<City>> cities;
    public List<List<List<District>>> districts;

    public CityData(List<Province> provinces, List<List<City>> cities, List<List<List<District>>> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
    }


}
