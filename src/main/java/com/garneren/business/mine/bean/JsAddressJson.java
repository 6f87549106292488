/*
 * Carries one address that Gson maps field by field to fixed JSON keys. The same fourteen strings
 * also travel between Android components as a Parcelable. Fields start as empty strings and
 * callers fill them through setters, since the class has no getters. writeToParcel and CREATOR
 * must handle the fourteen values in the same order; a mismatch silently shifts values into the
 * wrong fields.
 */
package com.garneren.business.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The address as the web page gets it (OpenAddressBehavior reads it as the Parcelable extra
 * "addressData" that MyAddressActivity returns).
 */
public class JsAddressJson implements Serializable, Parcelable {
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
     * The JSON key is "addressID", with a capital D, while the Java field is addressId. Gson goes
     * by the annotation, so renaming the field is harmless, but changing the key string breaks the
     * web contract.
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
    /**
     * The three ID keys follow the same capitalised "ID" spelling as addressID.
     */
    @SerializedName("provinceID")
    private String provinceId = "";
    @SerializedName("cityID")
    private String cityId = "";
    @SerializedName("districtID")
    private String districtId = "";

    /**
     * Setters store the value as given, null included.
     */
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

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order: name, mobilePhone, detailAddress, isDefault, address,
     * selectedAddress, addressId, code, province, city, district, provinceId, cityId, districtId.
     * createFromParcel reads them back positionally, so adding a field means appending it in both
     * places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobilePhone);
        dest.writeString(detailAddress);
        dest.writeString(isDefault);
        dest.writeString(address);
        dest.writeString(selectedAddress);
        dest.writeString(addressId);
        dest.writeString(code);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(provinceId);
        dest.writeString(cityId);
        dest.writeString(districtId);
    }

    /**
     * Android requires this public static CREATOR to rebuild the object from a parcel, for example
     * from an Intent extra.
     */
    public static final Creator<JsAddressJson> CREATOR = new Creator<JsAddressJson>() {
        @Override
        public JsAddressJson createFromParcel(Parcel in) {
            // The no-argument constructor first sets every field to "". Each readString then
            // overwrites it, so a null that was passed to a setter before parceling comes back as
            // null, not "".
            JsAddressJson json = new JsAddressJson();
            json.name = in.readString();
            json.mobilePhone = in.readString();
            json.detailAddress = in.readString();
            json.isDefault = in.readString();
            json.address = in.readString();
            json.selectedAddress = in.readString();
            json.addressId = in.readString();
            json.code = in.readString();
            json.province = in.readString();
            json.city = in.readString();
            json.district = in.readString();
            json.provinceId = in.readString();
            json.cityId = in.readString();
            json.districtId = in.readString();
            return json;
        }

        // Gives the platform a typed array of the requested size, with every slot null.
        @Override
        public JsAddressJson[] newArray(int size) {
            return new JsAddressJson[size];
        }
    };
}
