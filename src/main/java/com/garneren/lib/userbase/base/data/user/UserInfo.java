/*
 * Carries the signed-in user to web pages; each SerializedName fixes the JSON key, so renaming a
 * Java field leaves the key unchanged.
 */
package com.garneren.lib.userbase.base.data.user;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the web pages get it through the JS bridge.
 */
public class UserInfo {
    @SerializedName("token")
    public String token;
    @SerializedName("userId")
    public String userId;
    @SerializedName("realName")
    public String realName;
    @SerializedName("userName")
    public String userName;
    /**
     * Serialized as a JSON boolean, true or false, not as a string.
     */
    @SerializedName("isCertified")
    public boolean isCertified;

    public UserInfo(String token, String userId, String realName, String userName, boolean isCertified) {
        this.token = token;
        this.userId = userId;
        this.realName = realName;
        this.userName = userName;
        this.isCertified = isCertified;
    }
}
