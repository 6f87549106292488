/*
 * Gson request body that carries a list of cards to bind, each with its order position, person ID
 * value, status and card identifier.
 */
package com.garneren.lib.ecardbag.net.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BindCardRequest {

    @SerializedName("bindCardList")
    public List<CardInfo> bindCardList;

    public static class CardInfo {

        @SerializedName("sequence")
        public int sequence;
        @SerializedName("configValue")
        public String configValue;//人员ID(身份证/护照等)
        @SerializedName("cardStatus")
        public int cardStatus;
        @SerializedName("identifier")
        public String identifier;
    }
}
