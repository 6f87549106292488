/*
 * Holds the JSON request body handed to the payment plugin. PaymentLauncher fills an instance
 * through the setters, and Gson turns it into a string that uses each @SerializedName value as the
 * JSON key. The class has setters only, so its values are never read back in Java. Fields left
 * unset stay null, and Gson by default leaves null fields out, so each request carries only the
 * keys its branch set.
 */
package com.garneren.lib.pay.portal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayRequest {
    @SerializedName("serviceCode")
    private String serviceCode;
    @SerializedName("dest")
    private String dest;
    /**
     * Serialized under the singular key hideType although the field holds an array, which Gson
     * writes as a JSON array of strings.
     */
    @SerializedName("hideType")
    private String[] hideTypes;
    @SerializedName("useDomainToken")
    private String useDomainToken;
    @SerializedName("phoneNum")
    private String phoneNum;
    @SerializedName("resultDisplayLevel")
    private String resultDisplayLevel;
    @SerializedName("extraCity")
    private List<CityInfo> extraCity;
    @SerializedName("uid")
    private String uid;

    @SerializedName("subAppId")
    private String subAppId;
    @SerializedName("hostMerchantNo")
    private String hostMerchantNo;

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setHideTypes(String[] hideTypes) {
        this.hideTypes = hideTypes;
    }

    public void setUseDomainToken(String useDomainToken) {
        this.useDomainToken = useDomainToken;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setResultDisplayLevel(String resultDisplayLevel) {
        this.resultDisplayLevel = resultDisplayLevel;
    }

    public void setExtraCity(List<CityInfo> extraCity) {
        this.extraCity = extraCity;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public void setHostMerchantNo(String hostMerchantNo) {
        this.hostMerchantNo = hostMerchantNo;
    }

    /**
     * Written as one object inside the extraCity array; fillCityInfo always adds exactly one such
     * entry.
     */
    public static class CityInfo {
        @SerializedName("cityNo")
        private String cityNo;
        @SerializedName("cityName")
        private String cityName;

        public void setCityNo(String cityNo) {
            this.cityNo = cityNo;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
