package com.garneren.business.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsAddressJson implements Serializable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("mobilePhone")
    private String mobilePhone = "";
    @SerializedName("detailAddress")
    private String detailAddress = "";
    @SerializedName("isDefault")
    private String isDefault = "";
    @SerializedName("address")
    private String address = "";
    @SerializedName("selectedAddress")
    private String selectedAddress = "";
    /**
     * The JSON keys spell ID in capitals (addressID, provinceID, cityID, districtID) while the
     * Java fields use Id. Editing an annotation changes the wire format, not just the name.
     */
    @SerializedName("addressID")
    private String addressId = "";
    @SerializedName("code")
    private String code = "";
    @SerializedName("province")
    private String province = "";
    @SerializedName("city")
    private String city = "";
    @SerializedName("district")
    private String district = "";
    @SerializedName("provinceID")
    private String provinceId = "";
    @SerializedName("cityID")
    private String cityId = "";
    @SerializedName("districtID")
    private String districtId = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

}
