package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON keys p1 to p5 map to url1 to url5; field order here makes no difference to Gson.
 */
public class BgUrlBean implements Serializable {

    @SerializedName("p4")
    public String url4;
    @SerializedName("p1")
    public String url1;
    @SerializedName("p2")
    public String url2;
    @SerializedName("p5")
    public String url5;
    @SerializedName("p3")
    public String url3;
}
