/*
 * Gson request body carrying the entrance location under the JSON key entranceLocation.
 */
package com.garneren.business.search.request;

import com.google.gson.annotations.SerializedName;

public class EntranceRequest {
    @SerializedName("entranceLocation")
    public String entranceLocation;

    public EntranceRequest(String entranceLocation) {
        this.entranceLocation = entranceLocation;
    }
}
