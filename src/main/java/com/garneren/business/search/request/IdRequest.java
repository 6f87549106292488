/*
 * Gson request body that serializes a single id under the JSON key id.
 */
package com.garneren.business.search.request;

import com.google.gson.annotations.SerializedName;

public class IdRequest {
    @SerializedName("id")
    public String id;

    public IdRequest(String id) {
        this.id = id;
    }
}
