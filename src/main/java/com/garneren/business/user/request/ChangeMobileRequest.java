/*
 * Gson body for changing the bound mobile number. Each field maps to the JSON key of the same
 * name, and the constructors fill different subsets, leaving the rest null.
 */
package com.garneren.business.user.request;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Description 换绑手机号请求<p>
 */
public class ChangeMobileRequest {
    @SerializedName("verificationCode")
    public String verificationCode;
    @SerializedName("verificationType")
    public String verificationType;
    @SerializedName("newMobile")
    public String newMobile;
    @SerializedName("oldMobile")
    public String oldMobile;
    @SerializedName("credential")
    public String credential;

    /**
     * Leaves every field null, for callers that set the fields directly.
     */
    public ChangeMobileRequest (){

    }
    /**
     * Parameter order is newMobile first, then verificationCode, unlike the field order;
     * credential stays null.
     */
    public ChangeMobileRequest(String newMobile,String verificationCode, String verificationType, String oldMobile){
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
    }

    public ChangeMobileRequest(String newMobile,String verificationCode, String verificationType, String oldMobile, String credential){
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
        this.credential = credential;
    }
    /**
     * Sets only newMobile; the other four fields stay null.
     */
    public ChangeMobileRequest(String newMobile){
        this.newMobile = newMobile;
    }
}
