/*
 * Models the request body for the config fetch, assembled through ConfigRequestBuilder and
 * serialized by Gson under the SerializedName keys. Every field except platform comes from the
 * builder, and platform is filled from the running device when the request is constructed.
 */
package com.pingan.config.api.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置系统获取配置接口配置请求的模型
 */
public class ConfigRequest {
    @SerializedName("configItems")
    public List<ConfigItem2> configItems;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("appId")
    public String appId;
    @SerializedName("testFlag")
    public String testFlag;
    @SerializedName("userInfo")
    public UserInfo userInfo;
    @SerializedName("platform")
    public PlatformInfo platform;

    public ConfigRequest(ConfigRequestBuilder builder) {
        // The builder's list is assigned, not copied, so items added to the builder after build
        // also appear in this request.
        configItems = builder.configItems;
        appVersion = builder.appVersion;
        appId = builder.appId;
        testFlag = builder.testFlag;
        userInfo = builder.userInfo;
        // Build.MODEL and Build.VERSION.RELEASE are read at construction, so a caller has no way
        // to set them.
        platform = PlatformInfo.builder().setDeviceModel(Build.MODEL).setOsVersion(Build.VERSION.RELEASE).build();
    }

    public static ConfigRequestBuilder builder() {
        return new ConfigRequestBuilder();
    }

    public static class ConfigRequestBuilder {

        /**
         * Stays null until addConfigItem is first called, so a request built without items carries
         * a null configItems.
         */
        private List<ConfigItem2> configItems;
        private String appVersion;
        private String appId;
        private String testFlag;
        private UserInfo userInfo;

        public ConfigRequestBuilder() {
        }

        public ConfigRequestBuilder addConfigItem(ConfigItem2 item) {
            if (configItems == null) {
                configItems = new ArrayList<>();
            }
            configItems.add(item);
            return this;
        }

        public ConfigRequestBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public ConfigRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public ConfigRequestBuilder setTestFlag(String testFlag) {
            this.testFlag = testFlag;
            return this;
        }

        public ConfigRequestBuilder setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * Each call makes a new request, but all requests from one builder share its item list.
         */
        public ConfigRequest build() {
            return new ConfigRequest(this);
        }
    }
}
