package com.garneren.lib.workspace.api;

/**
 * What a banner source is asked for: the kind of entries and the signed-in user's token.
 */
public class BannerParam {

    private final String type;
    private final String token;

    public BannerParam(String type, String token) {
        this.type = type;
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
