/*
 * The JSON body sent to the config centre, assembled through a Builder whose fields are copied
 * once into final fields. The config group goes in as a one-element list, or an empty list when
 * none was given. Setters may be called in any order, and unset ones stay null.
 */
package com.garneren.lib.workspace.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Request of the config centre for one config group, sent with the app's package, version and
 * user.
 */
public class ConfigRequest {

    /**
     * Holds at most one entry, since the constructor only ever wraps a single ConfigRef.
     */
    @SerializedName("configItems")
    private final List<ConfigRef> configItems;
    /**
     * The Java names differ from the JSON names; the annotations decide what the body contains.
     */
    @SerializedName("appId")
    private final String packageName;
    @SerializedName("appVersion")
    private final String versionName;
    @SerializedName("testFlag")
    private final String testFlag;
    @SerializedName("userInfo")
    private final UserInfo userInfo;

    private ConfigRequest(Builder builder) {
        // A missing ref gives an empty list rather than null, so "configItems" is still present in
        // the body.
        configItems = builder.configRef == null ? Collections.<ConfigRef>emptyList()
                : Collections.singletonList(builder.configRef);
        packageName = builder.packageName;
        versionName = builder.versionName;
        testFlag = builder.testFlag;
        userInfo = builder.userInfo;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private ConfigRef configRef;
        private String packageName;
        private String versionName;
        private String testFlag;
        private UserInfo userInfo;

        public Builder configRef(ConfigRef configRef) {
            this.configRef = configRef;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder versionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder testFlag(String testFlag) {
            this.testFlag = testFlag;
            return this;
        }

        public Builder userInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values.
         */
        public ConfigRequest build() {
            return new ConfigRequest(this);
        }
    }
}
