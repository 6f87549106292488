/*
 * Gson model of the module's configuration, split into default address, profile, setting and about
 * sections; each section type is what the matching manager singleton's setter accepts. The
 * SerializedName values are the JSON keys, so keys such as "defaultAddr" or "privatePolicy" fill
 * fields with different Java names.
 */
package com.garneren.business.mine.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MineConfig {

    @SerializedName("defaultAddr")
    public DefaultAddress defaultAddress;
    @SerializedName("profileConfig")
    public ProfileConfig profileConfig;
    @SerializedName("settingConfig")
    public SettingConfig settingConfig;
    @SerializedName("aboutConfig")
    public AboutConfig aboutConfig;

    public static class AboutConfig {
        @SerializedName("version")
        public boolean version;

        @SerializedName("protocolUrl")
        public String protocolUrl;

        @SerializedName("privatePolicy")
        public String privacyPolicy;

        @SerializedName("copyright")
        public boolean copyright;
    }

    public static class SettingConfig {
        @SerializedName("profile")
        public boolean profile;
        @SerializedName("unregister")
        public boolean unregister;
        @SerializedName("security")
        public boolean security;
        /**
         * An entry starting with "http" is used as a full URL; any other entry is appended to the
         * app host by SettingManager.getPermissionUrl.
         */
        @SerializedName("permissions")
        public List<String> permissions;
        @SerializedName("feedback")
        public boolean feedback;
        @SerializedName("clearCache")
        public boolean clearCache;
        @SerializedName("pwdReset")
        public boolean pwdReset;
        @SerializedName("about")
        public boolean about;
    }

    public static class ProfileConfig {
        @SerializedName("portrait")
        public boolean portrait;
        @SerializedName("mobile")
        public boolean mobile;
        @SerializedName("identity")
        public boolean identity;
        @SerializedName("certification")
        public boolean certification;
        @SerializedName("address")
        public boolean address;
        @SerializedName("nickname")
        public boolean nickname;
        @SerializedName("gender")
        public boolean gender;
        /**
         * Optional extra profile entry; ProfileManager.hasExtend reports whether it is present.
         */
        @SerializedName("extend")
        public ExtendItem extend;
    }

    public static class ExtendItem {
        @SerializedName("title")
        public String title;
        @SerializedName("router")
        public String router;
        @SerializedName("needCert")
        public boolean needCert;
    }


    /**
     * The JSON key and the field are both countryName, read by AddressManager.getCountryName.
     */
    public static class DefaultAddress {
        @SerializedName("provinceName")
        public String provinceName;
        @SerializedName("cityName")
        public String cityName;
        @SerializedName("countryName")
        public String countryName;
    }
}
