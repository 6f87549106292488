/*
 * Gson response model listing related cards with order position, person ID value, status,
 * identifier, names and background images.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelationListResq {

    @SerializedName("relationList")
    public List<RelationCard> relationList;

    public static class RelationCard {

        @SerializedName("sequence")
        public int sequence;
        @SerializedName("configValue")
        public String configValue;
        @SerializedName("cardStatus")
        public int cardStatus;
        @SerializedName("identifier")
        public String identifier;
        @SerializedName("deptName")
        public String deptName;
        @SerializedName("name")
        public String name;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;

        /**
         * Defaults to true, so an entry whose JSON has no select key counts as selected; note the
         * JSON key is select while the field is named selected.
         */
        @SerializedName("select")
        public boolean selected = true;//否已选中(绑卡)
    }
}
