/*
 * Gson-serializable record of one monitoring event; it adds event fields to the device and app
 * fields of BaseAsmData, and each @SerializedName fixes the JSON key. The traced connections fill
 * in url, helpInfo and duration. They then set asmDataType to interfaceError, with errorCode and
 * errorType, or to interfaceSlow before handing the record to AsmReporter.
 */
package com.garneren.lib.asm.bean;

import com.google.gson.annotations.SerializedName;

public class AsmContent extends BaseAsmData {
    @SerializedName("asmDataType")
    private String asmDataType;
    @SerializedName("errorType")
    private String errorType;
    @SerializedName("netType")
    private String netType;
    /**
     * Boxed and null until set. checkAndReport calls getDuration().intValue(), which would throw
     * on null, so the wrappers set the duration before every check.
     */
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("url")
    private String url; //被测网络请求的地址
    @SerializedName("rate")
    private Float rate;
    /**
     * The Java name differs from the JSON key, which is leakObj.
     */
    @SerializedName("leakObj")
    private String leakObject;
    @SerializedName("key")
    private String key;
    @SerializedName("helpInfo") //帮助信息
    private String helpInfo;

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAsmDataType() {
        return asmDataType;
    }

    public void setAsmDataType(String asmDataType) {
        this.asmDataType = asmDataType;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * rate, leakObject, cpuInfo, maxMemory and dropCount have getters but no setters in this
     * class.
     */
    public Float getRate() {
        return rate;
    }

    public String getLeakObject() {
        return leakObject;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHelpInfo() {
        return helpInfo;
    }

    public void setHelpInfo(String helpInfo) {
        this.helpInfo = helpInfo;
    }

    @SerializedName("cpuInfo")
    private String cpuInfo;
    @SerializedName("maxMemory")
    private Float maxMemory;
    /**
     * In the connection wrappers this is set only on the interfaceError path, for example to 404.
     */
    @SerializedName("errorCode")
    private Integer errorCode;
    @SerializedName("drop")
    private Integer dropCount;

    public String getCpuInfo() {
        return cpuInfo;
    }

    public Float getMaxMemory() {
        return maxMemory;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getDropCount() {
        return dropCount;
    }
}
