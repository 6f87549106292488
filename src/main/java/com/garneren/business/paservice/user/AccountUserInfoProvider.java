package com.garneren.business.paservice.user;

import com.garneren.lib.base.AppProxy;

/**
 * The signed-in account of the app as the services' user: read from AppProxy's user manager on
 * each call.
 */
public class AccountUserInfoProvider implements UserInfoProvider {

    @Override
    public String getMobileNo() {
        return AppProxy.getInstance().getUserManager().getMobile();
    }

    @Override
    public String getUserId() {
        return AppProxy.getInstance().getUserManager().getUserId();
    }

    @Override
    public String getToken() {
        return AppProxy.getInstance().getUserManager().getToken();
    }
}
