/*
 * Gson response model for one card's detail: names, identifier, person ID value, background image
 * set and a list of name/value metadata rows, all Serializable.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcardDetailResq implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("deptName")
    public String deptName;
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("configValue")
    public String configValue;
    @SerializedName("bgimgUrl")
    public BgUrlBean bgImgUrl;
    @SerializedName("userName")
    public String userName;
    @SerializedName("ecardMetaDataVOList")
    public List<EcardDetailInfo> ecardMetaDataVOList;

    /**
     * Defaults to -1, so a response with no cardStatus key can be told apart from a real status of
     * 0, because the field initializer runs before Gson fills the fields.
     */
    @SerializedName("cardStatus")
    public int cardStatus = -1;

    public static class EcardDetailInfo implements Serializable {

        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public String value;
    }
}
