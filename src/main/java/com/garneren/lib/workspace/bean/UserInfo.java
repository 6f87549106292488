/*
 * The user part of a config request, built through a Builder that holds just a user name.
 */
package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user a config request is made for.
 */
public class UserInfo {

    @SerializedName("userName")
    private final String userName;

    private UserInfo(Builder builder) {
        // Stays null when username was never called on the builder.
        userName = builder.username;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String username;

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
