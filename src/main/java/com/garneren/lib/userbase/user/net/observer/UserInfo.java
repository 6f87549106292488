/*
 * Gson model of a user profile response, read through getters only, with every flag kept as a
 * string, so callers compare text rather than booleans.
 */
package com.garneren.lib.userbase.user.net.observer;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("headImg")
    private String headImg;
    @SerializedName("sex")
    private String sex;
    /**
     * The JSON key setPsdStatus is mapped to a field named hasPassword, so the getter name differs
     * from the name on the wire.
     */
    @SerializedName("setPsdStatus")
    private String hasPassword;
    @SerializedName("hasOpenface")
    private String hasOpenface;
    @SerializedName("signPrivateAgreement")
    private String signPrivateAgreement;

    public String getHeadImg() {
        return headImg;
    }

    public String getSex() {
        return sex;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public String getHasOpenface() {
        return hasOpenface;
    }

    public String getSignPrivateAgreement() {
        return signPrivateAgreement;
    }
}
