/*
 * Immutable user details attached to ConfigRequest through its builder, with phoneNumber, userId
 * and userName serialized by Gson under the same keys. Values are collected in UserInfoBuilder and
 * copied once into final fields, so a built instance cannot change.
 */
package com.pingan.config.api.request;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("phoneNumber")
    public final String phoneNumber;
    @SerializedName("userId")
    public final String userId;
    @SerializedName("userName")
    public final String userName;

    public UserInfo(UserInfoBuilder builder) {
        phoneNumber = builder.phoneNumber;
        userId = builder.userId;
        userName = builder.userName;
    }

    public static UserInfoBuilder builder() {
        return new UserInfoBuilder();
    }

    public static class UserInfoBuilder {

        private String phoneNumber;
        private String userId;
        private String userName;

        public UserInfoBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public UserInfoBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public UserInfoBuilder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        /**
         * Any field left unset in the builder is null in the result, and the builder can be reused
         * to make more instances.
         */
        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
