/*
 * Immutable description of the device platform sent in ConfigRequest, which fills it from Build
 * values. Instances come only from PlatformInfoBuilder, because the constructor is private.
 */
package com.pingan.config.api.request;

import com.google.gson.annotations.SerializedName;

public class PlatformInfo {
    @SerializedName("osType")
    public final String osType;
    @SerializedName("osVersion")
    public final String osVersion;
    @SerializedName("deviceModel")
    public final String deviceModel;

    private PlatformInfo(PlatformInfoBuilder builder) {
        osType = builder.osType;
        osVersion = builder.osVersion;
        deviceModel = builder.deviceModel;
    }

    public static PlatformInfoBuilder builder() {
        return new PlatformInfoBuilder();
    }

    public static class PlatformInfoBuilder {

        /**
         * No setter exists for osType, so every instance reports "android".
         */
        private String osType = "android";
        private String osVersion;
        private String deviceModel;

        public PlatformInfoBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public PlatformInfoBuilder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        /**
         * An osVersion or deviceModel left unset stays null in the built object.
         */
        public PlatformInfo build() {
            return new PlatformInfo(this);
        }
    }
}
