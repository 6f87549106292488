/*
 * Gson writes the two fields under the keys "name" and "sex", with sex sent as a JSON number
 * rather than as text.
 */
package com.garneren.business.mine.params;

import com.google.gson.annotations.SerializedName;

/**
 * Body of updateUserInfo: the nickname and sex.
 */
public class UserInfoParam {
    @SerializedName("name")
    public String name;
    @SerializedName("sex")
    public int sex;

    public UserInfoParam(String name, int sex) {
        this.name = name;
        this.sex = sex;
    }
}
