/*
 * Gson model of the JSON service configuration, with one nested object per service. Each
 * @SerializedName gives the JSON key, so a field name can differ from its key: niceCarOwnerConfig
 * is read from paNiceCarOwnerConfig. Every service carries a needInit string that PaServiceManager
 * compares with "1" to decide whether to build that service.
 */
package com.garneren.business.paservice.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceConfig {

    /**
     * A key absent from the JSON leaves its field null, and these five objects are dereferenced
     * directly when PaServiceManager builds the services.
     */
    @SerializedName("pafConfig")
    public PafConfig pafConfig;

    @SerializedName("paGoodDoctorConfig")
    public GoodDoctorConfig goodDoctorConfig;

    @SerializedName("paNiceCarOwnerConfig")
    public CarOwnerConfig niceCarOwnerConfig;

    @SerializedName("paSafeHouseConfig")
    public SafeHouseConfig safeHouseConfig;

    @SerializedName("paAccountPassConfig")
    public AccountPassConfig accountPassConfig;

    public static class AccountPassConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
    }

    public static class SafeHouseConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
    }

    /**
     * Copied key by key into the payment SDK's config map by PafService; pafTypes is read only by
     * PafService.startPay, which indexes into it.
     */
    public static class PafConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;

        @SerializedName("CITY_ID")
        public String cityId;

        @SerializedName("CITY_NAME")
        public String cityName;

        @SerializedName("WX_APP_ID")
        public String wxAppId;

        @SerializedName("APP_ID")
        public String appId;

        @SerializedName("SUB_APP_ID")
        public String subAppId;

        @SerializedName("FRONT_TEXT")
        public String frontText;

        @SerializedName("MERCHANT_CRYPT_KEY")
        public String merchantCryptKey;

        @SerializedName("MERCHANT_NO")
        public String merchantNo;

        @SerializedName("HOST_MERCHANT_NO")
        public String hostMerchantNo;

        @SerializedName("PRODUCT_ID")
        public String productId;

        @SerializedName("ENVIRONMENT")
        public String environment;

        @SerializedName("GROUP_ID")
        public String groupId;

        @SerializedName("DEBUG_URL")
        public String debugUrl;

        /**
         * JSON key is the singular pafType; the list order defines the indexes accepted by
         * startPay.
         */
        @SerializedName("pafType")
        public List<String> pafTypes;
    }

    public static class GoodDoctorConfig extends BaseConfig {
        @SerializedName("needInit")
        public String needInit;
    }

    /**
     * Unlike the other service configs this one does not extend BaseConfig; channel is passed to
     * CarPlugin, and codeUrl is the full address the code request is posted to.
     */
    public static class CarOwnerConfig {
        @SerializedName("channel")
        public String channel;

        @SerializedName("getCodeUrl")
        public String codeUrl;

        @SerializedName("needInit")
        public String needInit;
    }
}
