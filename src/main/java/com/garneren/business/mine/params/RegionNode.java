package com.garneren.business.mine.params;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One area of the area tree (province, city, county).
 */
public class RegionNode {
    @SerializedName("code")
    public String code;
    @SerializedName("name")
    public String name;
    @SerializedName("children")
    public List<RegionNode> children;
}
