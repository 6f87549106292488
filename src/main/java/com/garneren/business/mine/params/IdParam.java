/*
 * A request body holding one id, which Gson writes under the key "id".
 */
package com.garneren.business.mine.params;

import com.google.gson.annotations.SerializedName;

public class IdParam {
    @SerializedName("id")
    public String id;

    public IdParam(String id) {
        this.id = id;
    }
}
