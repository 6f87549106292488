/*
 * Gson body for submitIdCardImages. It has no constructor, so the caller assigns each public
 * field, and any field left unassigned stays null.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

public class IdentityCardRequest {
    @SerializedName("idType")
    public String idType;       // 	证件类型
    /**
     * The front and back images are typed as strings here, unlike the multipart upload, which
     * sends a file part.
     */
    @SerializedName("frontSide")
    public String frontSide;    //	正面图片
    @SerializedName("backSide")
    public String backSide;     //	反面图片
    @SerializedName("accessUserId")
    public String accessUserId; // 进件方用户身份信息
    @SerializedName("inChannelId")
    public String inChannelId;  //  进件方渠道
}
