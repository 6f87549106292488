/*
 * Gson model of one province with its name, parent id and child cities; toString yields the name
 * used as a wheel label.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * province
 */

public class Province {

    @SerializedName("parentid")
    public String parentId;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("children")
    public List<City> children;

    @Override
    public String toString() {
        return cityName;
    }
}
