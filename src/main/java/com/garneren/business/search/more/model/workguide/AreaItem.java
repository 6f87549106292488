/*
 * Gson model of an area with its code and display text; getAreaText returns the text, and the
 * other ItemInfo values come back empty.
 */
package com.garneren.business.search.more.model.workguide;

import com.google.gson.annotations.SerializedName;

public class AreaItem extends BaseCodeItem {
    @SerializedName("areacode")
    public String areaCode;
    @SerializedName("areaCodeText")
    public String areaCodeText;

    @Override
    public String getAreaText() {
        return areaCodeText;
    }
}
