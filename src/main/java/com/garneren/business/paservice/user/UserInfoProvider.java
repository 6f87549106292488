/*
 * Supplies the current user's mobile number, user id and token, which the services read at call
 * time when they request codes or launch SDKs.
 */
package com.garneren.business.paservice.user;

public interface UserInfoProvider {
    String getMobileNo();

    String getUserId();

    String getToken();
}
