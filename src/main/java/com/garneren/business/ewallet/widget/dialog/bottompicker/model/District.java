/*
 * Gson model of one district, linked to its parent by parentid; toString returns the name so it
 * can label a picker row.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.model;

import com.google.gson.annotations.SerializedName;

/**
 * district
 */

public class District {

    @SerializedName("parentid")
    public String parentId;


    @SerializedName("cityName")
    public String cityName;

    @Override
    public String toString() {
        return cityName;
    }
}
