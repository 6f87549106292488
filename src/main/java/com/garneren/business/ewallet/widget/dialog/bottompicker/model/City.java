/*
 * Gson model of one city node, holding its display name, code and child districts; toString
 * returns the name, which a picker wheel uses as the row label.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * city
 */

public class City {

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("codeid")
    public String codeId;

    @SerializedName("children")
    public List<District> children;

    @Override
    public String toString() {
        return cityName;
    }
}
