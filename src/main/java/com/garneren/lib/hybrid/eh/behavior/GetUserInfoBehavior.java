/*
 * Answers a page's request for the current user from the app's UserService. A logged-in user gets
 * code 0 with a UserData built from the service's getters, and either answer is sent once through
 * the callback as Gson JSON.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.user.UserService;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import java.io.Serializable;

/**
 * 网页获取当前登录用户的信息；未登录时 code 为 -1。
 */
public class GetUserInfoBehavior implements WebBehavior, Serializable {

    @Override
    public void handle(Context context, String params, BehaviorCallback callBack, ApiResponse apiResponse) {
        UserService user = AppProxy.getInstance().getUserManager();
        if (!user.isLoggedIn()) {
            apiResponse.code = -1;
            apiResponse.message = "用户未登录";
            callBack.onCallBack(new Gson().toJson(apiResponse));
            return;
        }
        UserData userData = new UserData();
        userData.token = user.getToken();
        userData.userId = user.getUserId();
        userData.realName = user.getRealName();
        userData.userName = user.getUserName();
        userData.isCertified = user.isCertified();
        apiResponse.code = 0;
        // Gson nests the UserData fields under data with the keys token, userId, realName,
        // userName and isCertified.
        apiResponse.data = userData;
        callBack.onCallBack(new Gson().toJson(apiResponse));
    }

    public static class UserData {
        @SerializedName("token")
        public String token;
        @SerializedName("userId")
        public String userId;
        @SerializedName("realName")
        public String realName;
        @SerializedName("userName")
        public String userName;
        @SerializedName("isCertified")
        public boolean isCertified;
    }
}
