/*
 * Gson target for a verification response; any key missing from the JSON leaves its field false,
 * null or 0.
 */
package com.garneren.business.face.response;

import com.google.gson.annotations.SerializedName;

public class VerifyResult {

    @SerializedName("passed")
    public boolean passed;
    @SerializedName("credential")
    public String credential;
    @SerializedName("certResult")
    public boolean certResult;//是否身份证人脸识别成功
    @SerializedName("remainErrorTimes")
    public int remainErrorTimes;//录脸剩余次数

}
