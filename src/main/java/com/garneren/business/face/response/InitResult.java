/*
 * Gson target for an init response: code, validation flag, credential and type, plus a nested
 * AliVo with a certify URL and id. Absent keys leave null or false.
 */
package com.garneren.business.face.response;

import com.google.gson.annotations.SerializedName;

public class InitResult {

    @SerializedName("initcode")
    public String initcode;
    @SerializedName("isValidate")
    public boolean isValidate;
    @SerializedName("credential")
    public String credential;
    @SerializedName("aliVO")
    public AliVo aliVO;
    @SerializedName("validType")
    public String validType;

    public static class AliVo {

        @SerializedName("certifyUrl")
        public String certifyUrl;
        @SerializedName("certifyId")
        public String certifyId;
    }

}
