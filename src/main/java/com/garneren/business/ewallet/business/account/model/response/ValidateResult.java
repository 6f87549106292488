/*
 * Payload of submitIdCardImages. Success is read from checkResult through isSuccess.
 */
package com.garneren.business.ewallet.business.account.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateResult implements Serializable {
    /**
     * 校验结果
     * 检验结果为0，表示成功；其他为失败
     */
    @SerializedName("checkResult")
    public String checkResult;
    @SerializedName("validateCode")
    public String validateCode;

    /**
     * The comparison is written "0".equals(...), so a null checkResult returns false instead of
     * throwing. Only the exact string "0" counts: "00" or " 0" return false.
     */
    public boolean isSuccess() {
        return "0".equals(checkResult);
    }
}
