/*
 * Gson response model for the list of bound cards. Each entry carries names, ids, person ID value,
 * status, string flags for showing data, QR code and visibility, a background image set and its
 * linked applications, each with a name, URL, icon and a string flag.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcardInfoResq implements Serializable {

    @SerializedName("bindCardList")
    public List<EcardInfoBean> bindCardList;

    public static class EcardInfoBean implements Serializable {

        @SerializedName("name")
        public String name;
        @SerializedName("deptName")
        public String deptName;
        @SerializedName("identifier")
        public String identifier;
        @SerializedName("id")
        public String id;
        @SerializedName("userName")
        public String userName;
        @SerializedName("configValue")
        public String configValue;
        /**
         * These flags arrive as strings rather than booleans, so readers must compare text values.
         */
        @SerializedName("isShowData")
        public String isShowData;
        @SerializedName("isShowQrcode")
        public String isShowQrcode;
        @SerializedName("isVisible")
        public String isVisible;
        /**
         * Has no initializer, so a missing cardStatus reads as 0, unlike the -1 default in the
         * detail model.
         */
        @SerializedName("cardStatus")
        public int cardStatus;
        @SerializedName("applicationVOList")
        public List<ApplicationInfo> applicationVOList;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;
    }

    public static class ApplicationInfo implements Serializable {

        @SerializedName("name")
        public String name;
        @SerializedName("isProto")
        public String isProto;
        @SerializedName("applicationUrl")
        public String applicationUrl;
        @SerializedName("iconUrl")
        public String iconUrl;
    }
}
