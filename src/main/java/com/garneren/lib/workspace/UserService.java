package com.garneren.lib.workspace;

import android.app.Activity;

/**
 * Login and session operations, reached through the UserServiceProxy singleton.
 */
public interface UserService {

    /**
     * 获取登录后的 token
     */
    String getToken();

    /**
     * 获取登录用户名
     */
    String getUsername();


    /**
     * 获取用户id
     */
    String getUserId();

    /**
     * 是否已登录
     */
    boolean hasLoggedOn();

    /**
     * 登出
     */
    void logout();

    /**
     * 清除session
     */
    void clearSession();

    /**
     * 必须登录，未登录即跳转至登录界面
     *
     * @param context      上下文
     * @param successToRun 运行成功码，登录成功即运行，如果已登录直接 run 成功码
     */
    void requireLogin(Activity context, Runnable successToRun);


}
