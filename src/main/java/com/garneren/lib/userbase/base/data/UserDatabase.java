package com.garneren.lib.userbase.base.data;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The user database (file UserDatabase.db, tables `User` and `ThirdLoginUser`), and the context
 * that UserManager hands to FlowManager. It also keeps the phone number of the last login.
 */
public class UserDatabase extends ContextWrapper {

    private static final String PREFS_NAME = "user_database";
    private static final String KEY_MOBILE_NO = "mobileNo";

    public UserDatabase(Context context) {
        super(context);
    }

    public void saveMobileNo(String mobileNo) {
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_MOBILE_NO, mobileNo).apply();
    }
}
