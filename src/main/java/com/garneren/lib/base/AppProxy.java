package com.garneren.lib.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.base.user.UserService;

/**
 * App-wide holder of the application, the API host and the account facade. The Application calls
 * init before the first screen; until then getContext/getApplication return null and the host is
 * the placeholder.
 */
public class AppProxy {

    /**
     * Placeholder host, kept when the Application passes none.
     */
    private static final String DEFAULT_HOST = "http://app.example";

    private static final AppProxy INSTANCE = new AppProxy();

    private Application application;
    private String host = DEFAULT_HOST;
    private final UserService userService = new UserService();

    public static AppProxy getInstance() {
        return INSTANCE;
    }

    private AppProxy() {
    }

    /**
     * @param host scheme and authority of the API server ("http://localhost:8080"); null or empty
     *             keeps the placeholder. A trailing "/" is dropped, since callers append "/api/...".
     */
    public AppProxy init(Application application, String host) {
        this.application = application;
        if (!TextUtils.isEmpty(host)) {
            this.host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        }
        return this;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The host without a trailing "/".
     */
    public String getHost() {
        return host;
    }

    /**
     * The host with a trailing "/", as Retrofit wants a base URL.
     */
    public String getBaseUrl() {
        return host + "/";
    }

    public UserService getUserManager() {
        return userService;
    }

    public UserService getAccountManager() {
        return userService;
    }

    public UserService getUserService() {
        return userService;
    }
}
