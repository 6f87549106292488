package com.garneren.lib.base.user;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.base.event.BaseEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.router.Router;
import com.garneren.lib.userbase.user.event.LoginNotifier;

import org.greenrobot.eventbus.EventBus;

/**
 * The one account facade that AppProxy hands out as user manager, account manager and user
 * service. The login state is the "has_login" flag that the login flow writes to the preference
 * store; the signed-in user's record (the login response's user) is kept there as JSON.
 */
public class UserService {

    static final String KEY_HAS_LOGIN = "has_login";
    static final String KEY_USER = "login_user";
    private static final String LOGIN_PATH = "/login/main/act";

    private final Gson gson = new Gson();

    /**
     * Keeps the signed-in user (any object with the user's fields, e.g. the login response's
     * User) and marks the account logged in.
     */
    public void onLogin(Object user) {
        PreferenceUtils.getInstance().put(KEY_USER, gson.toJson(user));
        PreferenceUtils.getInstance().put(KEY_HAS_LOGIN, true);
        DelegatingOpenApi.getInstance().setMember(getMobile(), getUserId(), getRealName());
    }

    public boolean isLogin() {
        return PreferenceUtils.getInstance().get(KEY_HAS_LOGIN, false);
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * The signed-in user's record; one with empty fields when nobody is signed in.
     */
    public Account getUser() {
        String json = PreferenceUtils.getInstance().get(KEY_USER, "");
        Account account = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                account = gson.fromJson(json, Account.class);
            } catch (JsonParseException e) {
                account = null;
            }
        }
        return account == null ? new Account() : account;
    }

    /**
     * The signed-in user's token; empty when nobody is signed in.
     */
    public String getToken() {
        String token = getUser().token;
        return token == null ? "" : token;
    }

    /**
     * A field of the stored user's record by its JSON name; null when absent.
     */
    public String getProperty(String key) {
        String json = PreferenceUtils.getInstance().get(KEY_USER, "");
        JsonElement value = TextUtils.isEmpty(json) ? null : JsonParser.parseString(json).getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * Sets one field of the stored user's record by its JSON name (e.g. after a certification) and
     * hands the changed user to the wallet.
     */
    public void updateProperty(String key, String value) {
        String json = PreferenceUtils.getInstance().get(KEY_USER, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonObject user = JsonParser.parseString(json).getAsJsonObject();
        user.addProperty(key, value);
        PreferenceUtils.getInstance().put(KEY_USER, user.toString());
        DelegatingOpenApi.getInstance().setMember(getMobile(), getUserId(), getRealName());
    }

    public String getUserId() {
        return getUser().userId;
    }

    public String getMobile() {
        return getUser().mobileNo;
    }

    /**
     * The certified (ID card) name.
     */
    public String getRealName() {
        return getUser().userName;
    }

    public String getUserName() {
        return getUser().nickName;
    }

    public boolean isCertified() {
        return "1".equals(getUser().idPassed);
    }

    public boolean isFaceLoginOpen() {
        return "1".equals(getUser().hasOpenface);
    }

    public void logout(Context context) {
        LoginNotifier.getInstance().notifyLogout(getMobile());
        PreferenceUtils.getInstance().put(KEY_USER, null);
        PreferenceUtils.getInstance().put(KEY_HAS_LOGIN, false);
        DelegatingOpenApi.getInstance().setMember(null, null, null);
    }

    /**
     * The session was taken over elsewhere: sign out here and open the login screen.
     */
    public void kickOffToLogin(Context context) {
        logout(context);
        BaseEvent event = new BaseEvent("user_login_status");
        event.put("status", "user_login_status_out_value");
        EventBus.getDefault().post(event);
        Router.navigate(LOGIN_PATH);
    }

    /**
     * The fields of the stored user that the app reads.
     */
    public static class Account {
        @SerializedName("token")
        String token;
        @SerializedName("userId")
        String userId;
        @SerializedName("mobileNo")
        String mobileNo;
        @SerializedName("userName")
        String userName;
        @SerializedName("nickName")
        String nickName;
        @SerializedName("idPassed")
        String idPassed;
        @SerializedName("hasOpenface")
        String hasOpenface;

        public String getToken() {
            return token;
        }
    }
}
