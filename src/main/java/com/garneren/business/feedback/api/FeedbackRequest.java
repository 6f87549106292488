/*
 * Gson body sent to the submit endpoint. Each field is serialized under its own name, and picUrls
 * carries the uploaded image URLs as one pre-formatted string, not a JSON array.
 */
package com.garneren.business.feedback.api;

import com.google.gson.annotations.SerializedName;

public class FeedbackRequest {
    @SerializedName("phoneSystemType")
    public String phoneSystemType;

    @SerializedName("phoneModel")
    public String phoneModel;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("question")
    public String question;

    @SerializedName("picUrls")
    public String picUrls;

    @SerializedName("userDefineType")
    public String userDefineType;

    /**
     * Leaves userDefineType null; the submit path without a user-defined type uses this
     * constructor.
     */
    public FeedbackRequest(String phoneSystemType, String phoneModel, String appVersion, String question,String picUrls) {
        this.phoneSystemType = phoneSystemType;
        this.phoneModel = phoneModel;
        this.appVersion = appVersion;
        this.question = question;
        this.picUrls = picUrls;
    }

    /**
     * Same fields plus userDefineType, which comes first in the argument list.
     */
    public FeedbackRequest(String userDefineType,String phoneSystemType, String phoneModel, String appVersion, String question,String picUrls) {
        this.userDefineType = userDefineType;
        this.phoneSystemType = phoneSystemType;
        this.phoneModel = phoneModel;
        this.appVersion = appVersion;
        this.question = question;
        this.picUrls = picUrls;
    }
}
