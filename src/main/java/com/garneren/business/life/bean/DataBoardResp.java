/*
 * Pairs a fixed component type string with a DataBoardHouse read from the JSON key data.
 */
package com.garneren.business.life.bean;

import com.google.gson.annotations.SerializedName;

public class DataBoardResp {
    public String type = "component-dataBoardHouse";
    @SerializedName("data")
    public DataBoardHouse data;
}
