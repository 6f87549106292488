/*
 * Declares a login service exposed as an ARouter IProvider, with three login overloads that take a
 * context and a string map and differ in which LoginCallbacks listeners receive the outcome.
 */
package com.garneren.lib.userbase.user.login;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

public interface LoginProvider extends IProvider {
    void login(Context context, HashMap<String,String> map, LoginCallbacks.VerifyCallback callback, LoginCallbacks.UserCallback userCallback);
    void login(Context context, HashMap<String,String> map, LoginCallbacks.VerifyCallback callback, LoginCallbacks.ThirdLoginCallback thirdLoginCallback);
    void login(Context context, HashMap<String,String> map, LoginCallbacks.SimpleCallback callback);
}
