/*
 * Base fields for monitoring records: device type and id, app name and version, OS type and
 * version, process, scene, time, and the user's name and phone. Gson writes them under the
 * @SerializedName keys. Serializable lets subclasses such as AsmContent go through Java
 * serialization.
 */
package com.garneren.lib.asm.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field has a setter, but only process, scene and time can be read back through getters
 * here.
 */
public class BaseAsmData implements Serializable {
    /**
     * asm basis info
     * **/

    @SerializedName("deviceType")
    private String deviceType; //终端设备类型编号

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("process")
    private String process; // 数据产生进程名


    @SerializedName("appName")
    private String appName;

    /**
     * The user's phone number and name are written out with the rest of the record whenever it is
     * serialized.
     */
    @SerializedName("userPhone")
    private String userPhone;

    @SerializedName("userName")
    private String userName;

    @SerializedName("deviceId")
    private String deviceId;


    @SerializedName("scene")
    private String scene;
    @SerializedName("osVersion")
    private String osVersion;
    @SerializedName("osType")
    private String osType;
    /**
     * Kept as a String, so its format is whatever the caller supplies; this class does no
     * formatting.
     */
    @SerializedName("time")
    private String time;


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getProcess() {
        return process;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
