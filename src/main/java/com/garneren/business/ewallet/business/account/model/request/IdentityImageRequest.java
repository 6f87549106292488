/*
 * Holds the same four values that uploadIdentityImage sends as multipart parts (imgType,
 * frontOrBack, accessUserId, inChannelId), together with the image as a java.io.File. The
 * interface method takes those parts separately rather than this class.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class IdentityImageRequest {
    @SerializedName("imgType")
    public String imgType;      //	图片类型
    @SerializedName("frontOrBack")
    public String frontOrBack;  //	正反面
    @SerializedName("accessUserId")
    public String accessUserId; //	当前添加人身份信息
    /**
     * This is the only snake_case key in the class; the other keys are camelCase.
     */
    @SerializedName("identity_img")
    public File   identityImg;  //  身份证图片文件
    @SerializedName("inChannelId")
    public String inChannelId;  //  进件方渠道
}
