package com.garneren.business.mine.params;

import com.google.gson.annotations.SerializedName;

/**
 * One saved address of the user (id given by the server); isDefault "1" marks the default one.
 */
public class AddressItem {
    @SerializedName("id")
    public String id;
    @SerializedName("provinceName")
    public String provinceName;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("countyName")
    public String countyName;
    @SerializedName("detailAddress")
    public String detailAddress;
    @SerializedName("addressMobile")
    public String addressMobile;
    @SerializedName("addressName")
    public String addressName;
    @SerializedName("isDefault")
    public String isDefault;
}
