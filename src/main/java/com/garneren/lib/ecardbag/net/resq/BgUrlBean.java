package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The card's background in its sizes, JSON keys p1 to p5: p1 the full card (card list), p2 the
 * simple card (relation list), p3 the mini card (sort and unbind lists), p4 the add-list icon.
 */
public class BgUrlBean implements Serializable {

    @SerializedName("p4")
    public String url;
    @SerializedName("p1")
    public String cardUrl;
    @SerializedName("p2")
    public String simpleCardUrl;
    @SerializedName("p5")
    public String url5;
    @SerializedName("p3")
    public String miniCardUrl;
}
