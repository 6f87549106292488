/*
 * Payload of uploadIdentityImage, carrying the id the server assigns to the uploaded image under
 * the JSON key "imgid". It is Serializable, so it can travel in an Intent or a Bundle.
 */
package com.garneren.business.ewallet.business.account.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageUploadResult implements Serializable {
    @SerializedName("imgid")
    public String imgId;    // 上传识别图片得到的ID
}
