package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a workspace request that needs no more than the signed-in user's token.
 */
public class BaseRequest {

    @SerializedName("token")
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
